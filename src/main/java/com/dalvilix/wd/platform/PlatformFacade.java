package com.dalvilix.wd.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalvilix.wd.PlatformManager;
import com.dalvilix.wd.huawei.AdEventListener;
import com.dalvilix.wd.huawei.AdEventListener2;
import com.dalvilix.wd.huawei.AdListener4;
import com.dalvilix.wd.huawei.AntiAddictionVerifier;
import com.dalvilix.wd.huawei.FullVideoListener;
import com.dalvilix.wd.huawei.ActivityListener;
import com.dalvilix.wd.huawei.InterstitialOverListener;
import com.dalvilix.wd.huawei.PayListener;
import com.dalvilix.wd.huawei.PermissionCallback;
import com.dalvilix.wd.huawei.SpecAdListener;

/**
 * 平台门面类，所有调用转发给 SDK 单例
 */

public class PlatformFacade {
    /**
     * Every method calls getInstance() on each use and keeps no reference, so this class holds no
     * state; arguments, nulls included, are passed through unchanged with no checks here.
     */
    public static void initCore() {
        PlatformManager.getInstance().initCore();
    }

    public static void startCore() {
        PlatformManager.getInstance().startCore();
    }

    public static void initPlugins() {
        PlatformManager.getInstance().initPlugins();
    }

    public static void onActivityReady(Activity message) {
        PlatformManager.getInstance().onActivityReady(message);
    }

    /**
     * Forwards only when checkNetwork is true; with false the call does nothing.
     */
    public static void checkNetwork2(Activity mainActivity, boolean checkNetwork) {
        if (checkNetwork) {
            PlatformManager.getInstance().checkNetwork(mainActivity);
        }
    }

    public static void initActivity2 (Activity activity, boolean isCpStart, ActivityListener activityCallBack) {
         PlatformManager.getInstance().initActivity(activity, isCpStart, activityCallBack);
    }

    public static void initApplication2 (Application application, boolean isCpSdk) {
         PlatformManager.getInstance().initApplication(application, isCpSdk);
    }

    public static void onCreate2 (Activity bundle) {
         PlatformManager.getInstance().onCreate(bundle);
    }

    public static void onStop2 (Activity activity) {
         PlatformManager.getInstance().onStop(activity);
    }

    public static void onStart2 (Activity activity) {
         PlatformManager.getInstance().onStart(activity);
    }

    public static void onDestroy2 (Activity activity) {
         PlatformManager.getInstance().onDestroy(activity);
    }

    public static void onRestart2 (Activity activity) {
         PlatformManager.getInstance().onRestart(activity);
    }

    public static void onPause2 (Activity activity) {
         PlatformManager.getInstance().onPause(activity);
    }

    public static void onResume2 (Activity activity) {
         PlatformManager.getInstance().onResume(activity);
    }

    public static void onNewIntent2 (Activity activity, Intent intent) {
         PlatformManager.getInstance().onNewIntent(activity, intent);
    }

    /**
     * The three values are passed in the order given, with no conversion.
     */
    public static void onActivityResult2 (Activity activity, int p0, int p1, Intent p2) {
         PlatformManager.getInstance().onActivityResult(activity, p0, p1, p2);
    }

    public static String getChannel2 () {
        return PlatformManager.getInstance().getChannel();
    }

    public static boolean isDebugMode2 () {
        return PlatformManager.getInstance().isDebugMode();
    }

    /**
     * The indx passed here is the key that later showBanner2 and closeBanner2 calls use.
     * AndroidBridge uses 1 for all three.
     */
    public static void initBanner2 (Activity activity, String appId, String adId, int indx, int level, AdListener4 listener4) {
        PlatformManager.getInstance().initBanner(activity, appId, adId, indx, level, listener4);
    }

    public static void showBanner2 (int indx) {
         PlatformManager.getInstance().showBanner( indx);
    }


    public static void closeBanner2 (int indx) {
         PlatformManager.getInstance().closeBanner( indx);
    }

    public static boolean hasInitActivity2 () {
        return PlatformManager.getInstance().hasInitActivity();
    }


    public static boolean hasInitApplication2 () {
        return PlatformManager.getInstance().hasInitApplication();
    }


    public static void initRewardVideo2 (Activity activity, String apiId, String adId, int isCp, int interval, AdEventListener2 listener) {
         PlatformManager.getInstance().initRewardVideo(activity, apiId, adId, isCp, interval, listener);
    }

    public static void showRewardVideo2 (int thirdIndex) {
         PlatformManager.getInstance().showRewardVideo(thirdIndex);
    }


    public static void initNativeBanner2 (Activity activity, String apiId, String adId, int isCp, int interval, AdListener4 listener) {
         PlatformManager.getInstance().initNativeBanner( activity,  apiId,  adId,  isCp,  interval,  listener);
    }

    public static void showNativeBanner2 (int thirdIndex) {
         PlatformManager.getInstance().showNativeBanner( thirdIndex);
    }

    public static void closeNativeBanner2 (int thirdIndex) {
         PlatformManager.getInstance().closeNativeBanner( thirdIndex);
    }

    public static void initFullVideo2 (Activity activity, String apiId, String adId, int isCp, int interval, FullVideoListener listener) {
         PlatformManager.getInstance().initFullVideo(activity, apiId, adId, isCp, interval, listener);
    }

    public static void showFullVideo2 (int thirdIndex) {
         PlatformManager.getInstance().showFullVideo(thirdIndex);
    }

    public static String[] getPermissionsArrays2 () {
        return PlatformManager.getInstance().getPermissionsArrays();
    }

    public static void getPermissions2 (Activity activity, PermissionCallback callback) {
         PlatformManager.getInstance().getPermissions(activity, callback);
    }

    public static boolean hasAllPermissions2 (Activity activity, String[] permissions) {
        return PlatformManager.getInstance().hasAllPermissions(activity, permissions);
    }

    public static void onRequestPermissionsResult2 (int requestCode, String[] permissions, int[] grantResults) {
         PlatformManager.getInstance().onRequestPermissionsResult( requestCode,  permissions,  grantResults);
    }

    public static void login2 (Activity activity, AntiAddictionVerifier.LoginListener listener) {
         PlatformManager.getInstance().login( activity,  listener);
    }

    public static void logout2 (Activity activity, AntiAddictionVerifier.LogoutListener listener) {
         PlatformManager.getInstance().logout(activity, listener);
    }

    public static boolean isLogin2 () {
        return PlatformManager.getInstance().isLogin();
    }

    public static void verified2 (Activity activity, AntiAddictionVerifier.VerifiedListener listener) {
        PlatformManager.getInstance().verified(activity, listener);
    }

    public static void initPay2 (Activity activity, PayListener listener) {
         PlatformManager.getInstance().initPay( activity,  listener);
    }

    public static void sendInfo2 (Activity activity, String data, AntiAddictionVerifier.InfoListener listener) {
         PlatformManager.getInstance().sendInfo( activity,  data, listener);
    }

    /**
     * price is forwarded as an int with no conversion or range check here.
     */
    public static void pay2 (Activity activity, String productId, String name, int price, int type) {
         PlatformManager.getInstance().pay( activity,  productId,  name,  price, type);
    }

    public static void initSpecAd2 (Activity activity, String apiId, String adId, int isCp, int interval, SpecAdListener listener) {
         PlatformManager.getInstance().initSpecAd( activity, apiId,  adId,  isCp,  interval,  listener);
    }

    public static void showSpecAd2 (int thirdIndex) {
         PlatformManager.getInstance().showSpecAd( thirdIndex);
    }

    public static void closeSpecAd2 (int thirdIndex) {
         PlatformManager.getInstance().closeSpecAd( thirdIndex);
    }

    public static boolean isSpecAdHide2 (int thirdIndex) {
        return PlatformManager.getInstance().isSpecAdHide( thirdIndex);
    }

    /**
     * The facade name drops the underscore used by the singleton method it forwards to.
     */
    public static void initInterstitialAd2Over (String apiId, InterstitialOverListener listener) {
         PlatformManager.getInstance().initInterstitialAd2_Over(apiId, listener);
    }

    public static void jump2Market2 (Activity activity) {
         PlatformManager.getInstance().jump2Market( activity);
    }

    public static void showCustomerService2 (Activity activity) {
         PlatformManager.getInstance().showCustomerService( activity);
    }

    public static void showSplashAd2 (Activity activity) {
         PlatformManager.getInstance().showSplashAd( activity);
    }

    public static void onQuitGame2 (Activity activity) {
         PlatformManager.getInstance().onQuitGame( activity);
    }

    /**
     * Returns the singleton's answer unchanged, so the caller's back-press handling depends on it.
     */
    public static boolean onBackPressed2 (Activity activity) {
         return PlatformManager.getInstance().onBackPressed( activity);
    }

    public static void jump2 (Activity activity, int type) {
         PlatformManager.getInstance().jump(activity, type);
    }

    public static void umengEvent2 (String name, String channel) {
         PlatformManager.getInstance().umengEvent( name,  channel);
    }

    public static void tdEvent2 (String name, String channel) {
         PlatformManager.getInstance().tdEvent( name,  channel);
    }
    public static void initInterstitialAd3 (Activity activity, String apiId, String adId, int isCp, int interval, AdEventListener listener) {
         PlatformManager.getInstance().initInterstitialAd( activity,  apiId,  adId,  isCp,  interval,  listener);
    }

    public static void showInterstitialAd3 (int thirdIndex) {
         PlatformManager.getInstance().showInterstitialAd( thirdIndex);
    }

    public static void initNativeInterstitialAd3 (Activity activity, String apiId, String adId, int isCp, int interval, AdEventListener listener) {
        PlatformManager.getInstance().initNativeInterstitialAd( activity,  apiId,  adId,  isCp,  interval,  listener);
    }

    public static void showNativeInterstitialAd3 (int thirdIndex) {
         PlatformManager.getInstance().showNativeInterstitialAd( thirdIndex);
    }

    /**
     * This init takes no listener. A listener for this variant is passed separately through
     * initNativeInterstitialAd2Over.
     */
    public static void initNativeInterstitialAd22 (Activity activity, String apiId, String adId, int isCp, int interval) {
        PlatformManager.getInstance().initNativeInterstitialAd2( activity,  apiId,  adId,  isCp,  interval);
    }

    public static void initNativeInterstitialAd2Over (String apiId, InterstitialOverListener listener) {
         PlatformManager.getInstance().initNativeInterstitialAd2_Over(apiId, listener);
    }

    /**
     * Unlike the index-only variants, this variant's show call and hide check take the apiId as
     * well as the index.
     */
    public static void showNativeInterstitialAd22 (String apiId, int thirdIndex) {
         PlatformManager.getInstance().showNativeInterstitialAd2( apiId, thirdIndex);
    }

    /**
     * This init takes no listener. A listener for this variant is passed separately through
     * initInterstitialAd2Over.
     */
    public static void initInterstitialAd22 (Activity activity, String apiId, String adId, int isCp, int interval) {
        PlatformManager.getInstance().initInterstitialAd2( activity,  apiId,  adId,  isCp,  interval);
    }

    public static void showInterstitialAd22 (String apiId, int thirdIndex) {
        PlatformManager.getInstance().showInterstitialAd2(apiId, thirdIndex);
    }

    public static void onInterstitialAd2Destroy2 (Activity activity) {
        PlatformManager.getInstance().onInterstitialAd2Destroy(activity);
    }

    /**
     * This is an instance method, so callers need a PlatformFacade object. The class holds no
     * fields, so any instance gives the same result.
     */
    public boolean isInterstitialAdHide22 (String apiId, int thirdIndex) {
        return PlatformManager.getInstance().isInterstitialAdHide2( apiId,  thirdIndex);
    }

    public boolean isNativeInterstitialAdHide22 (String apiId, int thirdIndex) {
        return PlatformManager.getInstance().isNativeInterstitialAdHide2( apiId,  thirdIndex);
    }

    public static void onBannerDestroy2 (Activity activity) {
        PlatformManager.getInstance().onBannerDestroy(activity);
    }

    public static void onInterstitialAdDestroy2 (Activity activity) {
        PlatformManager.getInstance().onInterstitialAdDestroy(activity);
    }

    public static void onRewardVideoDestroy2 (Activity activity) {
        PlatformManager.getInstance().onRewardVideoDestroy(activity);
    }

    public static void onFullVideoDestroy2 (Activity activity) {
        PlatformManager.getInstance().onFullVideoDestroy(activity);
    }

    public static void onNativeBannerDestroy2 (Activity activity) {
        PlatformManager.getInstance().onNativeBannerDestroy(activity);
    }

    public static void onNativeInterstitialAdDestroy2 (Activity activity) {
        PlatformManager.getInstance().onNativeInterstitialAdDestroy(activity);
    }

    /**
     * This is an instance method like isInterstitialAdHide22, so callers need a PlatformFacade
     * object.
     */
    public boolean isInterstitialAdHide3 (int thirdIndex) {
        return PlatformManager.getInstance().isInterstitialAdHide(thirdIndex);
    }

    public boolean isRewardVideoHide2 (int thirdIndex) {
        return PlatformManager.getInstance().isRewardVideoHide( thirdIndex);
    }

    public boolean isFullVideoHide2 (int thirdIndex) {
        return PlatformManager.getInstance().isFullVideoHide( thirdIndex);
    }

    public boolean isNativeInterstitialAdHide3 (int thirdIndex) {
        return PlatformManager.getInstance().isNativeInterstitialAdHide(thirdIndex);
    }

    public static void onNativeInterstitialAd2Destroy2 (Activity activity) {
        PlatformManager.getInstance().onNativeInterstitialAd2Destroy(activity);
    }

    public static void onSpecAdDestroy2 (Activity activity) {
        PlatformManager.getInstance().onSpecAdDestroy(activity);
    }
}
