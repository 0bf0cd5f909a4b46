/*
 * Launcher-page base that passes permission results to the SDK singleton and opens the game
 * activity whose class name the application meta-data main_activity holds.
 */
package com.dalvilix.wd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvilix.wd.huawei.AppHelper;
import com.dalvilix.wd.huawei.Logger;

/**
 * Base of the launcher page: hands permission results to the SDK and opens the game activity
 * that the application meta-data "main_activity" names.
 */
public class BaseSplashAdActivity extends Activity {
    private static final String TAG = "BaseSplashAdActivity";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK singleton gets the result first, then Activity's own handling runs.
        AdSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳转至游戏页面
     */
    protected void jump2MainPage() {
        String mainActivity = AppHelper.getMetaData(getApplicationContext(), "main_activity");
        // A missing or empty main_activity is logged and the page stays open.
        if (TextUtils.isEmpty(mainActivity)) {
            Logger.e(TAG, "jump2MainPage---未配置meta-data 'main_activity'，无法打开游戏页面");
            return;
        }
        Logger.e(TAG, "jump2MainPage---" + mainActivity);
        Intent intent = new Intent();
        // An explicit intent for that class in this app's package, so the meta-data must hold the
        // full class name.
        intent.setClassName(this, mainActivity);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // An unknown class is logged instead of crashing, and this page stays open.
            Logger.logException(TAG, "jump2MainPage---找不到游戏页面:" + mainActivity, e);
        }
    }
}
