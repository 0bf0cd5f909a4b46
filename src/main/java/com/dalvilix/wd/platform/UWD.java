package com.dalvilix.wd.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.dalvilix.wd.AdSdk;
import com.dalvilix.wd.huawei.InitListener;
import com.dalvilix.wd.huawei.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity's CWD: the activity that hosts a Unity game. It initialises the SDK, forwards the
 * lifecycle and the activity / permission results to AdSdk like CWD does, and sends results to
 * the Unity object "ADS".
 */
public class UWD extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "UWD";

    /**
     * Sends the JSON that CWD.sendCallBack builds to method funcName of the Unity object "ADS".
     * Unity takes the text as it is, so the script-literal escaping of CWD is not applied.
     */
    protected void sendCallBack(int type, String funcName, int param, String msg) {
        String json = CWD.toJson(type, param, msg);
        Logger.log(TAG, "sendCallBack---" + funcName + ":" + json);
        UnityPlayer.UnitySendMessage("ADS", funcName, json);
    }

    /**
     * The init result uses type 100, like CWD.
     */
    protected void initActivity(Activity activity) {
        Logger.log(TAG, "initActivity");
        AdSdk.getInstance().initActivity(activity, true, new InitListener() {
            @Override
            public void onResult(int param, String msg) {
                Logger.log(TAG, "initActivity---onInit");
                sendCallBack(100, "onInit", param, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AdSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AdSdk.getInstance().hasInitActivity()) {
            Logger.log(TAG, "未在前面的Activity中初始化过，进行广告SDK初始化");
            initActivity(this);
        }

        AdSdk.getInstance().onCreate(this);
    }

    @Override
    protected void onDestroy() {
        AdSdk.getInstance().onDestroy(this);
        // 释放Sdk所占用的资源
        AdSdk.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        AdSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdSdk.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        AdSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AdSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdSdk.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdSdk.getInstance().onStop(this);
    }
}
