/*
 * Exposes the platform SDK as static calls: each method fetches PlatformManager.getInstance() when
 * called and passes its arguments through unchanged. The facade has no fields, so any ordering or
 * threading rule lives behind that singleton. checkNetwork2 is the only method that does more than
 * forward, dropping the call when its flag is false. Six hide-check methods are instance methods
 * rather than static. Ad families share one shape: an init call taking an activity, ad id, open
 * id, an int index, a limit and a listener, followed by show, close and hide-check calls keyed by
 * that int, and destroy calls that take the activity.
 */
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
     * Core setup is split across initCore, startCore and initPlugins, and the facade enforces no
     * order between them; each call is forwarded on its own.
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

    public static void onActivityReady(Activity activity) {
        PlatformManager.getInstance().onActivityReady(activity);
    }

    /**
     * With checkNetwork false nothing is forwarded and mainActivity is unused, so callers can
     * switch the network check off without branching themselves.
     */
    public static void checkNetwork2(Activity mainActivity, boolean checkNetwork) {
        if (checkNetwork) {
            PlatformManager.getInstance().checkNetwork(mainActivity);
        }
    }

    /**
     * isCpStart and activityCallBack go straight to initActivity; hasInitActivity2 reads the
     * manager's own record of this, since nothing is tracked here.
     */
    public static void initActivity2 (Activity activity, boolean isCpStart, ActivityListener activityCallBack) {
         PlatformManager.getInstance().initActivity(activity, isCpStart, activityCallBack);
    }

    /**
     * hasInitApplication2 reports the result of this call from the manager's side, because the
     * facade keeps no flag of its own.
     */
    public static void initApplication2 (Application application, boolean isCpSdk) {
         PlatformManager.getInstance().initApplication(application, isCpSdk);
    }

    /**
     * Each onX2 hook forwards one Activity lifecycle callback, so it only takes effect if the host
     * activity calls it from the matching override.
     */
    public static void onCreate2 (Activity activity) {
         PlatformManager.getInstance().onCreate(activity);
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

    /**
     * Both the activity and the new intent are forwarded, letting the manager match the intent to
     * the activity that received it.
     */
    public static void onNewIntent2 (Activity activity, Intent intent) {
         PlatformManager.getInstance().onNewIntent(activity, intent);
    }

    /**
     * requestCode, resultCode and data are passed exactly as received, so the host has to forward
     * each onActivityResult for the manager to see it.
     */
    public static void onActivityResult2 (Activity activity, int requestCode, int resultCode, Intent data) {
         PlatformManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static String getChannel2 () {
        return PlatformManager.getInstance().getChannel();
    }

    public static boolean isDebugMode2 () {
        return PlatformManager.getInstance().isDebugMode();
    }

    /**
     * The param passed here is the key that later showBanner2 and closeBanner2 calls use.
     * AndroidBridge uses 1 for all three.
     */
    public static void initBanner2 (Activity activity, String adId, String openId, int param, int limit, AdListener4 listener4) {
        PlatformManager.getInstance().initBanner(activity, adId, openId, param, limit, listener4);
    }

    /**
     * AndroidBridge calls this both from a repeating timer task every 60 seconds and from
     * showBannerOnce, in each case posted to the UI thread.
     */
    public static void showBanner2 (int param) {
         PlatformManager.getInstance().showBanner(param);
    }


    /**
     * AndroidBridge cancels its repeat timer before posting this call, so the timer does not
     * schedule further shows after the close.
     */
    public static void closeBanner2 (int param) {
         PlatformManager.getInstance().closeBanner(param);
    }

    public static boolean hasInitActivity2 () {
        return PlatformManager.getInstance().hasInitActivity();
    }


    public static boolean hasInitApplication2 () {
        return PlatformManager.getInstance().hasInitApplication();
    }


    /**
     * AndroidBridge passes index 2, limit -1 and an empty openId here. AdEventListener2 adds
     * onAdComplete to the ready, show, close, click and failed events.
     */
    public static void initRewardVideo2 (Activity activity, String adId, String openId, int param, int limit, AdEventListener2 listener) {
         PlatformManager.getInstance().initRewardVideo(activity, adId, openId, param, limit, listener);
    }

    /**
     * AndroidBridge passes the same 2 that it used in initRewardVideo2.
     */
    public static void showRewardVideo2 (int param) {
         PlatformManager.getInstance().showRewardVideo(param);
    }


    /**
     * Native banners take the same AdListener4 type as plain banners, but have their own show,
     * close and destroy calls.
     */
    public static void initNativeBanner2 (Activity activity, String adId, String openId, int param, int limit, AdListener4 listener) {
         PlatformManager.getInstance().initNativeBanner(activity, adId, openId, param, limit, listener);
    }

    public static void showNativeBanner2 (int param) {
         PlatformManager.getInstance().showNativeBanner(param);
    }

    public static void closeNativeBanner2 (int param) {
         PlatformManager.getInstance().closeNativeBanner(param);
    }

    /**
     * Full-screen video follows the reward video shape, with a FullVideoListener in place of
     * AdEventListener2.
     */
    public static void initFullVideo2 (Activity activity, String adId, String openId, int param, int limit, FullVideoListener listener) {
         PlatformManager.getInstance().initFullVideo(activity, adId, openId, param, limit, listener);
    }

    public static void showFullVideo2 (int param) {
         PlatformManager.getInstance().showFullVideo(param);
    }

    public static String[] getPermissionsArrays2 () {
        return PlatformManager.getInstance().getPermissionsArrays();
    }

    /**
     * The callback is registered here, but the system's answer only reaches the manager if the
     * host passes its own onRequestPermissionsResult through onRequestPermissionsResult2.
     */
    public static void getPermissions2 (Activity activity, PermissionCallback callback) {
         PlatformManager.getInstance().getPermissions(activity, callback);
    }

    /**
     * The permissions array is supplied by the caller; getPermissionsArrays2 returns the manager's
     * list, which can be passed in here.
     */
    public static boolean hasAllPermissions2 (Activity activity, String[] permissions) {
        return PlatformManager.getInstance().hasAllPermissions(activity, permissions);
    }

    public static void onRequestPermissionsResult2 (int requestCode, String[] permissions, int[] grantResults) {
         PlatformManager.getInstance().onRequestPermissionsResult( requestCode,  permissions,  grantResults);
    }

    /**
     * The login, logout, verified and info listeners are all nested types of
     * AntiAddictionVerifier, and each is handed over with the activity.
     */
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

    /**
     * pay2 takes no listener and returns nothing, so the PayListener given here is the only one in
     * this facade that can hear about a payment.
     */
    public static void initPay2 (Activity activity, PayListener listener) {
         PlatformManager.getInstance().initPay( activity,  listener);
    }

    public static void sendInfo2 (Activity activity, String data, AntiAddictionVerifier.InfoListener listener) {
         PlatformManager.getInstance().sendInfo( activity,  data, listener);
    }

    public static void pay2 (Activity activity, String productId, String productName, int price, int param) {
         PlatformManager.getInstance().pay(activity, productId, productName, price, param);
    }

    /**
     * Spec ads follow the indexed ad shape, with a SpecAdListener.
     */
    public static void initSpecAd2 (Activity activity, String adId, String openId, int param, int limit, SpecAdListener listener) {
         PlatformManager.getInstance().initSpecAd(activity, adId, openId, param, limit, listener);
    }

    public static void showSpecAd2 (int param) {
         PlatformManager.getInstance().showSpecAd(param);
    }

    public static void closeSpecAd2 (int param) {
         PlatformManager.getInstance().closeSpecAd(param);
    }

    /**
     * Unlike the other indexed hide checks, this one is static.
     */
    public static boolean isSpecAdHide2 (int param) {
        return PlatformManager.getInstance().isSpecAdHide(param);
    }

    /**
     * The adId-keyed interstitial variant splits its setup: initInterstitialAd22 takes no
     * listener, and the InterstitialOverListener is supplied here by adId instead.
     */
    public static void initInterstitialAd2Over (String adId, InterstitialOverListener listener) {
         PlatformManager.getInstance().initInterstitialAd2_Over(adId, listener);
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
     * The manager's boolean is returned unchanged, so the host has to read it to learn how the SDK
     * handled the back press.
     */
    public static boolean onBackPressed2 (Activity activity) {
         return PlatformManager.getInstance().onBackPressed( activity);
    }

    public static void jump2 (Activity activity, int type) {
         PlatformManager.getInstance().jump(activity, type);
    }

    /**
     * umengEvent2 and tdEvent2 forward the same id and value pair to two separate manager calls;
     * one call does not trigger the other.
     */
    public static void umengEvent2 (String eventId, String eventValue) {
         PlatformManager.getInstance().umengEvent(eventId, eventValue);
    }

    public static void tdEvent2 (String eventId, String eventValue) {
         PlatformManager.getInstance().tdEvent(eventId, eventValue);
    }
    /**
     * The names ending in 3 are the index-keyed interstitials that take an AdEventListener at
     * init; AndroidBridge sets up the native one with index 3 and shows it with 3.
     */
    public static void initInterstitialAd3 (Activity activity, String adId, String openId, int param, int limit, AdEventListener listener) {
         PlatformManager.getInstance().initInterstitialAd(activity, adId, openId, param, limit, listener);
    }

    public static void showInterstitialAd3 (int param) {
         PlatformManager.getInstance().showInterstitialAd(param);
    }

    public static void initNativeInterstitialAd3 (Activity activity, String adId, String openId, int param, int limit, AdEventListener listener) {
        PlatformManager.getInstance().initNativeInterstitialAd(activity, adId, openId, param, limit, listener);
    }

    public static void showNativeInterstitialAd3 (int param) {
         PlatformManager.getInstance().showNativeInterstitialAd(param);
    }

    /**
     * This variant takes no listener; its completion listener is registered separately by adId
     * through initNativeInterstitialAd2Over.
     */
    public static void initNativeInterstitialAd22 (Activity activity, String adId, String openId, int param, int limit) {
        PlatformManager.getInstance().initNativeInterstitialAd2(activity, adId, openId, param, limit);
    }

    public static void initNativeInterstitialAd2Over (String adId, InterstitialOverListener listener) {
         PlatformManager.getInstance().initNativeInterstitialAd2_Over(adId, listener);
    }

    /**
     * Unlike the index-only variants, this variant's show call and hide check take the adId as
     * well as the index.
     */
    public static void showNativeInterstitialAd22 (String adId, int param) {
         PlatformManager.getInstance().showNativeInterstitialAd2(adId, param);
    }

    public static void initInterstitialAd22 (Activity activity, String adId, String openId, int param, int limit) {
        PlatformManager.getInstance().initInterstitialAd2(activity, adId, openId, param, limit);
    }

    public static void showInterstitialAd22 (String adId, int param) {
        PlatformManager.getInstance().showInterstitialAd2(adId, param);
    }

    public static void onInterstitialAd2Destroy2 (Activity activity) {
        PlatformManager.getInstance().onInterstitialAd2Destroy(activity);
    }

    /**
     * This is an instance method, so a caller needs a PlatformFacade object, which only the
     * implicit constructor provides, even though the matching show call is static.
     */
    public boolean isInterstitialAdHide22 (String adId, int param) {
        return PlatformManager.getInstance().isInterstitialAdHide2(adId, param);
    }

    public boolean isNativeInterstitialAdHide22 (String adId, int param) {
        return PlatformManager.getInstance().isNativeInterstitialAdHide2(adId, param);
    }

    /**
     * Destroy calls take the activity rather than an ad index.
     */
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
     * This is an instance method like isInterstitialAdHide22, even though showInterstitialAd3 is
     * static.
     */
    public boolean isInterstitialAdHide3 (int param) {
        return PlatformManager.getInstance().isInterstitialAdHide(param);
    }

    public boolean isRewardVideoHide2 (int param) {
        return PlatformManager.getInstance().isRewardVideoHide(param);
    }

    public boolean isFullVideoHide2 (int param) {
        return PlatformManager.getInstance().isFullVideoHide(param);
    }

    public boolean isNativeInterstitialAdHide3 (int param) {
        return PlatformManager.getInstance().isNativeInterstitialAdHide(param);
    }

    public static void onNativeInterstitialAd2Destroy2 (Activity activity) {
        PlatformManager.getInstance().onNativeInterstitialAd2Destroy(activity);
    }

    public static void onSpecAdDestroy2 (Activity activity) {
        PlatformManager.getInstance().onSpecAdDestroy(activity);
    }
}
