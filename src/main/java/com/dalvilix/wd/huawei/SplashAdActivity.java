package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.dalvilix.wd.BaseSplashAdActivity;
import com.dalvilix.wd.platform.PlatformFacade;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends BaseSplashAdActivity {

    private static final String TAG = "SplashAdActivity";
    private static final int AD_TIMEOUT = 10000;
    private static final int MSG_AD_TIMEOUT = 1001;
    private boolean hasPaused = false;
    // 隐私协议框是否正在显示
    private boolean privacyIsShowing = false;
    // 是否由其他渠道主动调起启动屏
    private boolean mShowSplashByInvoke = false;

    /**
     * When showSplashByInvoke is true, the page closes itself after the ad instead of opening the
     * main page.
     */
    public static void start(Activity activity, boolean showSplashByInvoke) {
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtra("showSplashByInvoke", showSplashByInvoke);
        activity.startActivity(intent);
    }

    // 服务端超时未返回广告，判断广告欢迎页超时类
    private Handler mTimeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (hasWindowFocus()) {
                jump2NextPage();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "pld_huawei_activity_splash"));
        // 如果Activity是被带到前台的，则不再执行下列代码
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 开屏广告设置全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // 如果没有同意隐私协议，先展示隐私协议
        if (!(boolean) SpUtils.get(getApplicationContext(), "huawei_wd_sdk", "agree_protocol", false)) {
            Logger.e(TAG, "需要展示隐私协议");
            // Set before showing the dialog so onRestart will not navigate away while it is up.
            privacyIsShowing = true;
            final ProtocolDialog protocolDialog = new ProtocolDialog(this);
            protocolDialog.setConfirmListener(new ProtocolDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    Logger.e(TAG, "同意隐私协议");
                    // Saved before loading, so later launches skip the dialog.
                    SpUtils.put(getApplicationContext(), "huawei_wd_sdk", "agree_protocol", true);
                    protocolDialog.dismiss();
                    loadSplash();
                    privacyIsShowing = false;
                }
            }).setCancelListener(new ProtocolDialog.CancelListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    Logger.e(TAG, "不同意隐私协议，退出游戏");
                    // Refusing the agreement ends the game instead of continuing to the splash.
                    AppHelper.exitGame(getApplicationContext());
                    privacyIsShowing = false;
                }
            });
            protocolDialog.show();
        } else {
            Logger.e(TAG, "不需要展示隐私协议");
            privacyIsShowing = false;
            loadSplash();
        }
    }

    private void loadSplash() {
        mShowSplashByInvoke = getIntent().getBooleanExtra("showSplashByInvoke", false);
        Logger.e(TAG, "mShowSplashByInvoke:" + mShowSplashByInvoke);
        // A normal launch goes through permissions and initialisation first; an invoked splash
        // loads the ad directly.
        if (!mShowSplashByInvoke) {
            PlatformFacade.getPermissions2(this, mPermissionCallback);
        } else {
            loadSplashAd();
        }
    }

    private PermissionCallback mPermissionCallback = new PermissionCallback() {

        // Granting and denying both continue to initActivity, so a refused permission never blocks
        // startup.
        @Override
        public void onGranted() {
            Logger.e(TAG, "onGranted");
            initActivity();
        }

        @Override
        public void onDenied(String permission) {
            Logger.e(TAG, "onDenied:" + permission);
            initActivity();
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "onDestroy");
    }

    @Override
    protected void onStop() {
        Logger.e(TAG, "onStop");
        mTimeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Marks the page as stopped so late ad or timeout callbacks cannot navigate while in the
        // background.
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background skips the ad and leaves at once, unless the privacy
        // dialog is still waiting for an answer.
        hasPaused = false;
        if (!privacyIsShowing) {
            jump2NextPage();
        }
    }

    private void checkPermission() {
        Logger.e(TAG, "checkPermission");
        if (PlatformFacade.hasAllPermissions2(this, PlatformFacade.getPermissionsArrays2())) {
            if (!mShowSplashByInvoke) {
                // 跳转至游戏页面
                jump2NextPage();
            } else {
                // 直接加载开屏广告
                loadSplashAd();
            }
        } else {
            AppHelper.requestPermissions(this);
        }
    }

    /**
     * 初始化Activity
     */
    private void initActivity() {
        Logger.e(TAG, "initActivity");
        PlatformFacade.initActivity2(this, false, new InitCallback() {

            @Override
            public void onResult(int state, String msg) {
                // 101表示初始化成功
                if (state == 101) {
                    Logger.e(TAG, "onInit---initState:" + state + ", msg:" + msg);
                    // 加载开屏广告
                    loadSplashAd();
                } else {
                    Logger.e(TAG, "onInit---initState:" + state + ", msg:" + msg);
                    // 跳转至游戏页面
                    jump2NextPage();
                }
            }
        });
    }

    /**
     * hasPaused doubles as a run-once guard: the timeout, ad dismissal, ad failure and onRestart
     * can all land here, and only the first call while not stopped acts.
     */
    private void jump2NextPage() {
        if (!hasPaused) {
            hasPaused = true;
            // When invoked by another channel, the page only closes and never opens the main page.
            if (!mShowSplashByInvoke) {
                Logger.e(TAG, "jump2NextPage---if");
                jump2MainPage();
                finish();
            } else {
                // 由其他渠道主动调起时，直接关闭当前页面
                Logger.e(TAG, "jump2NextPage---else");
                finish();
            }
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // 开屏广告的广告ID
        String splashAdId = AppHelper.getConfigString(getApplicationContext(), "splashAd_id");
        if (TextUtils.isEmpty(splashAdId)) {
            Logger.e(TAG, "'开屏广告'参数 splashAdId 为空");
            // 跳转至游戏页面
            jump2NextPage();
            return;
        }
        // 格式约定：横竖屏标志*广告id，"*"为分隔符
        // L表示横屏；P表示竖屏
        if (!splashAdId.contains("*") || splashAdId.split("\\*").length < 2) {
            Logger.e(TAG, "'开屏广告'参数错误:分隔符或参数缺失, splashAdId=" + splashAdId);
            // 跳转至游戏页面
            jump2NextPage();
            return;

        }
        // 开启个性化广告
        HiAd.getInstance(SplashAdActivity.this).enableUserInfo(true);
        String[] params = splashAdId.split("\\*");
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // "P" maps to portrait and "L" to landscape; any other flag skips the ad.
        if (TextUtils.equals(params[0], "P")) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (TextUtils.equals(params[0], "L")) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            Logger.e(TAG, "'开屏广告'参数错误:横竖屏标志位不存在，splashAdId=" + splashAdId);
            // 跳转至游戏页面
            jump2NextPage();
            return;
        }
        Logger.e(TAG, "loadSplashAd---splashAdId:" + params[1]);
        List<String> adIds = new ArrayList<String>(1);
        adIds.add(params[1]);
        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        builder.setAdIds(adIds)
                .setDeviceType(4)
                .setOrientation(orientation).setTest(false);
        HiAdSplash.getInstance(SplashAdActivity.this).setSloganDefTime(2000);
        // Checked before touching the view, so an unavailable slot goes straight on without
        // loading.
        if (!HiAdSplash.getInstance(SplashAdActivity.this).isAvailable(builder.build())) {
            // 跳转至游戏页面
            jump2NextPage();
            return;
        }
        PPSSplashView splashView = (PPSSplashView) findViewById(ResourceUtil.getId(getApplicationContext(), "splash_ad_view"));
        splashView.setAdSlotParam(builder.build());
        // 应用名称的资源ID
        int label = AppHelper.getPackageInfo(getApplicationContext(), getPackageName()).applicationInfo.labelRes;
        // 应用图标
        int appIcon = ResourceUtil.getDrawableId(getApplicationContext(), "app_icon");
        // 0 means no drawable named "app_icon" was found.
        if (appIcon == 0) {
            // 如果没有预设'app_icon'文件，则获取启动图标的ID
            appIcon = ResourceUtil.getDrawableId(getApplicationContext(), "ic_launcher");
        }
        // LOGO区域
        int logoId = ResourceUtil.getId(getApplicationContext(), "logo");
        // 广告标语
        int sloganId = ResourceUtil.getDrawableId(getApplicationContext(), "default_slogan");
        ((ImageView) findViewById(ResourceUtil.getId(getApplicationContext(), "iv_icon"))).setBackgroundResource(appIcon);
        ((TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "tv_label"))).setText(label);
        splashView.setSloganResId(sloganId);
        splashView.setLogo(findViewById(logoId));
        splashView.setLogoResId(appIcon);
        splashView.setMediaNameResId(label);
        splashView.setAdListener(new AdListener() {
            @Override
            public void onAdDismissed() {
                Logger.e(TAG, "onAdDismissed");
                jump2NextPage();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.e(TAG, "onAdFailedToLoad: " + errorCode);
                jump2NextPage();
            }

            @Override
            public void onAdLoaded() {
                Logger.e(TAG, "onAdLoaded");
            }
        });
        splashView.loadAd();
        // 服务端超时未返回广告，判断广告欢迎页超时
        mTimeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        mTimeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

}
