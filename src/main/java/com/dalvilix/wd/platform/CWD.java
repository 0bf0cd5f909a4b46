/*
 * Connects a Cocos2d-x game's script layer to AdSdk for ads, payment, login, real-name checks,
 * updates and analytics, and forwards every lifecycle callback of the hosting activity to that
 * SDK. Script-facing static methods log the call and then post the SDK call to the UI thread;
 * query methods instead answer at once on the caller's thread. SDK listeners report back through
 * sendCallBack, which tags each event with a numeric type, formats it with toJson, escapes it and
 * runs a named script function on the GL thread. Apart from the log tag, the class keeps no state
 * of its own; all ad, login and payment state lives inside the AdSdk singleton.
 */
package com.dalvilix.wd.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.dalvilix.wd.AdSdk;
import com.dalvilix.wd.huawei.AntiAddictionVerifier;
import com.dalvilix.wd.huawei.AdEventListener;
import com.dalvilix.wd.huawei.RewardVideoAdListener;
import com.dalvilix.wd.huawei.BannerAdListener;
import com.dalvilix.wd.huawei.FullVideoAdListener;
import com.dalvilix.wd.huawei.InitListener;
import com.dalvilix.wd.huawei.Logger;
import com.dalvilix.wd.huawei.OverAdListener;
import com.dalvilix.wd.huawei.PayListener;
import com.dalvilix.wd.huawei.PermissionManager;
import com.dalvilix.wd.huawei.SpecAdListener;
import com.dalvilix.wd.huawei.ToastUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The static methods below have no instance, so they reach the running activity through
 * Cocos2dxHelper.getActivity() rather than this; the instance methods further down handle
 * lifecycle and SDK setup for this activity.
 */
public class CWD extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Log tag shared by every Logger.log call in this class, including those inside listeners and
     * runnables.
     */
    private static final String TAG = "CWD";

    /**
     * Asks the SDK to check for a newer version, then starts the update only when both external
     * storage permissions are already granted; if either is missing nothing starts here and no
     * permission is requested by this method.
     */
    private void checkAppUpdate() {
        // 检查服务器最新版本
        AdSdk.getInstance().checkUpdate(this);
        // Both permissions must be held: hasAllPermissions is handed the write and the read
        // permission together in one array.
        boolean hasWritePermission =
                PermissionManager.getInstance().hasAllPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        if (hasWritePermission) {
            // 开始更新
            AdSdk.getInstance().startUpdate();
        }
    }

    /**
     * Template for the close and show methods: log on the caller's thread, then post the SDK call
     * to the UI thread, so the method returns before the SDK has acted and reports nothing back
     * itself.
     */
    public static void closeBanner(final int param) {
        Logger.log(TAG, "closeBanner---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().closeBanner(param);
            }
        });
    }

    public static void closeNativeBanner(final int param) {
        Logger.log(TAG, "closeNativeBanner---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().closeNativeBanner(param);
            }
        });
    }

    public static void closeSpecAd(final int param) {
        Logger.log(TAG, "closeSpecAd---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().closeSpecAd(param);
            }
        });
    }

    /**
     * Unlike the posting methods, this answers synchronously on whatever thread calls it and
     * returns the SDK's value unchanged.
     */
    public static String getChannel() {
        Logger.log(TAG, "getChannel");
        return AdSdk.getInstance().getChannel();
    }

    /**
     * Banner events reach script under type 20; adId, openId, param and limit go to the SDK
     * untouched, and each listener callback is turned into a script call named after the event.
     */
    public static void initBanner(final String adId, final String openId, final int param, final int limit) {
        Logger.log(TAG, "initBanner---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each listener method declares its own param, which shadows the outer one, so the
                // value sent back is whatever the SDK reports, not necessarily the param passed to
                // initBanner.
                AdSdk.getInstance().initBanner(Cocos2dxHelper.getActivity(), adId, openId, param, limit, new BannerAdListener() {
                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initBanner---onAdClick:" + param);
                        sendCallBack(20, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initBanner---onAdClose:" + param);
                        sendCallBack(20, "onAdClose", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initBanner---onAdFailed:" + param + ", msg:" + msg);
                        // Only failures carry the SDK's message; every other event sends an empty
                        // msg, so script sees "msg":"" for them.
                        sendCallBack(20, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initBanner---onAdReady:" + param);
                        sendCallBack(20, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initBanner---onAdShow:" + param);
                        sendCallBack(20, "onAdShow", param, "");
                    }
                });
            }
        });
    }

    /**
     * Full-screen video events use type 50; this and the reward video listener are the two in this
     * class that also forward onAdComplete.
     */
    public static void initFullVideo(final String adId, final String openId, final int param, final int limit) {
        Logger.log(TAG, "initFullVideo---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().initFullVideo(Cocos2dxHelper.getActivity(), adId, openId, param, limit, new FullVideoAdListener() {
                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initFullVideo---onAdReady:" + param);
                        sendCallBack(50, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initFullVideo---onAdFailed:" + param + ", msg:" + msg);
                        sendCallBack(50, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initFullVideo---onAdShow:" + param);
                        sendCallBack(50, "onAdShow", param, "");
                    }

                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initFullVideo---onAdClick:" + param);
                        sendCallBack(50, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdComplete(int param) {
                        Logger.log(TAG, "initFullVideo---onAdComplete:" + param);
                        sendCallBack(50, "onAdComplete", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initFullVideo---onAdClose:" + param);
                        sendCallBack(50, "onAdClose", param, "");
                    }
                });
            }
        });
    }

    /**
     * Interstitial events use type 30, with the same five events as the banner listener.
     */
    public static void initInterstitialAd(final String adId, final String openId, final int param, final int limit) {
        Logger.log(TAG, "initInterstitialAd---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().initInterstitialAd(Cocos2dxHelper.getActivity(), adId, openId, param, limit, new AdEventListener() {
                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initInterstitialAd---onAdClick:" + param);
                        sendCallBack(30, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initInterstitialAd---onAdClose:" + param);
                        sendCallBack(30, "onAdClose", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initInterstitialAd---onAdFailed:" + param + ", msg:" + msg);
                        sendCallBack(30, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initInterstitialAd---onAdReady:" + param);
                        sendCallBack(30, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initInterstitialAd---onAdShow:" + param);
                        sendCallBack(30, "onAdShow", param, "");
                    }
                });
            }
        });
    }

    /**
     * Takes no listener, so this call alone sends nothing back to script; in this class the
     * listener for the "2" interstitial path is registered separately by initInterstitialAd2_Over,
     * keyed only by adId.
     */
    public static void initInterstitialAd2(final String adId, final String openId, final int param,
                                           final int limit) {
        Logger.log(TAG, "initInterstitialAd2---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdSdk.getInstance().initInterstitialAd2(Cocos2dxHelper.getActivity(), adId, openId, param, limit);
            }
        });
    }

    /**
     * Registers an OverAdListener for adId whose events reach script under type 31, keeping them
     * apart from the type 30 events of initInterstitialAd.
     */
    public static void initInterstitialAd2_Over(final String adId) {
        Logger.log(TAG, "initInterstitialAd2_Over---adId:" + adId);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdSdk.getInstance().initInterstitialAd2_Over(adId, new OverAdListener() {
                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initInterstitialAd2_Over---onAdReady:" + param);
                        sendCallBack(31, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initInterstitialAd2_Over---onAdFailed:" + param + ", msg:" + msg);
                        sendCallBack(31, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initInterstitialAd2_Over---onAdShow:" + param);
                        sendCallBack(31, "onAdShow", param, "");
                    }

                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initInterstitialAd2_Over---onAdClick:" + param);
                        sendCallBack(31, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initInterstitialAd2_Over---onAdClose:" + param);
                        sendCallBack(31, "onAdClose", param, "");
                    }
                });
            }
        });
    }

    /**
     * Uses the same BannerAdListener type as initBanner; script can tell the two apart only by
     * type 60 versus 20, since the function names are identical.
     */
    public static void initNativeBanner(final String adId, final String openId, final int param, final int limit) {
        Logger.log(TAG, "initNativeBanner---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().initNativeBanner(Cocos2dxHelper.getActivity(), adId, openId, param, limit, new BannerAdListener() {
                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initNativeBanner---onAdClick:" + param);
                        sendCallBack(60, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initNativeBanner---onAdClose:" + param);
                        sendCallBack(60, "onAdClose", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initNativeBanner---onAdFailed:" + param + ", msg:" + msg);
                        sendCallBack(60, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initNativeBanner---onAdReady:" + param);
                        sendCallBack(60, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initNativeBanner---onAdShow:" + param);
                        sendCallBack(60, "onAdShow", param, "");
                    }
                });
            }
        });
    }

    /**
     * Native interstitial events use type 61, mirroring initInterstitialAd.
     */
    public static void initNativeInterstitialAd(final String adId, final String openId, final int param, final int limit) {
        Logger.log(TAG, "initNativeInterstitialAd---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().initNativeInterstitialAd(Cocos2dxHelper.getActivity(), adId, openId, param, limit, new AdEventListener() {
                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initNativeInterstitialAd---onAdClick:" + param);
                        sendCallBack(61, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initNativeInterstitialAd---onAdClose:" + param);
                        sendCallBack(61, "onAdClose", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initNativeInterstitialAd---onAdFailed:" + param + ", msg:" + msg);
                        sendCallBack(61, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initNativeInterstitialAd---onAdReady:" + param);
                        sendCallBack(61, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initNativeInterstitialAd---onAdShow:" + param);
                        sendCallBack(61, "onAdShow", param, "");
                    }
                });
            }
        });
    }

    /**
     * Like initInterstitialAd2, this forwards the arguments with no listener; events for this path
     * are sent only through the listener that initNativeInterstitialAd2_Over registers.
     */
    public static void initNativeInterstitialAd2(final String adId, final String openId, final int param,
                                                 final int limit) {
        Logger.log(TAG, "initNativeInterstitialAd2---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdSdk.getInstance().initNativeInterstitialAd2(Cocos2dxHelper.getActivity(), adId, openId, param, limit);
            }
        });
    }

    /**
     * Type 62 keeps these events separate from the type 61 events of initNativeInterstitialAd.
     */
    public static void initNativeInterstitialAd2_Over(final String adId) {
        Logger.log(TAG, "initNativeInterstitialAd2_Over---adId:" + adId);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdSdk.getInstance().initNativeInterstitialAd2_Over(adId, new OverAdListener() {
                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initNativeInterstitialAd2_Over---onAdReady:" + param);
                        sendCallBack(62, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initNativeInterstitialAd2_Over---onAdFailed:" + param + ", msg:" + msg);
                        sendCallBack(62, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initNativeInterstitialAd2_Over---onAdShow:" + param);
                        sendCallBack(62, "onAdShow", param, "");
                    }

                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initNativeInterstitialAd2_Over---onAdClick:" + param);
                        sendCallBack(62, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initNativeInterstitialAd2_Over---onAdClose:" + param);
                        sendCallBack(62, "onAdClose", param, "");
                    }
                });
            }
        });
    }

    /**
     * All payment outcomes use type 200, which sendCallBack formats as {"param":param,"msg":...}
     * with no type field. The param here is the int given to pay, not the product ID.
     */
    public static void initPay() {
        Logger.log(TAG, "initPay");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the only PayListener created in this class; pay passes none, so payment
                // outcomes reach script only through the listener handed to the SDK here.
                AdSdk.getInstance().initPay(Cocos2dxHelper.getActivity(), new PayListener() {
                    @Override
                    public void onPaySuccess(int param, String msg) {
                        Logger.log(TAG, "initPay---paySuccess---param:" + param + ", msg:" + msg);
                        sendCallBack(200, "paySuccess", param, msg);
                    }

                    @Override
                    public void onPayCancel(int param, String msg) {
                        Logger.log(TAG, "initPay---payCancel---param:" + param + ", msg:" + msg);
                        sendCallBack(200, "payCancel", param, msg);
                    }

                    @Override
                    public void onPayFail(int param, String msg) {
                        Logger.log(TAG, "initPay---payFailed---param:" + param + ", msg:" + msg);
                        sendCallBack(200, "payFailed", param, msg);
                    }
                });

            }
        });
    }

    /**
     * Reward video events use type 40, and include onAdComplete alongside the usual five events.
     */
    public static void initRewardVideo(final String adId, final String openId, final int param, final int limit) {
        Logger.log(TAG, "initRewardVideo---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().initRewardVideo(Cocos2dxHelper.getActivity(), adId, openId, param, limit, new RewardVideoAdListener() {
                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initRewardVideo---onAdClick:" + param);
                        sendCallBack(40, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initRewardVideo---onAdClose:" + param);
                        sendCallBack(40, "onAdClose", param, "");
                    }

                    @Override
                    public void onAdComplete(int param) {
                        Logger.log(TAG, "initRewardVideo---onAdComplete:" + param);
                        sendCallBack(40, "onAdComplete", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initRewardVideo---onAdFailed:" + param + ", msg:" + msg);
                        sendCallBack(40, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initRewardVideo---onAdReady:" + param);
                        sendCallBack(40, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initRewardVideo---onAdShow:" + param);
                        sendCallBack(40, "onAdShow", param, "");
                    }
                });
            }
        });
    }

    /**
     * Events of this ad kind use type 70, with the same five events as the interstitial listeners.
     */
    public static void initSpecAd(final String adId, final String openId, final int param, final int limit) {
        Logger.log(TAG, "initSpecAd---adId:" + adId + ", openId:" + openId + ", param:" + param + ", limit:" + limit);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().initSpecAd(Cocos2dxHelper.getActivity(), adId, openId, param, limit, new SpecAdListener() {
                    @Override
                    public void onAdReady(int param) {
                        Logger.log(TAG, "initSpecAd---onAdReady:" + param);
                        sendCallBack(70, "onAdReady", param, "");
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        Logger.log(TAG, "initSpecAd---onAdFailed:" + param + ", msg:" + msg);
                        sendCallBack(70, "onAdFailed", param, msg);
                    }

                    @Override
                    public void onAdShow(int param) {
                        Logger.log(TAG, "initSpecAd---onAdShow:" + param);
                        sendCallBack(70, "onAdShow", param, "");
                    }

                    @Override
                    public void onAdClick(int param) {
                        Logger.log(TAG, "initSpecAd---onAdClick:" + param);
                        sendCallBack(70, "onAdClick", param, "");
                    }

                    @Override
                    public void onAdClose(int param) {
                        Logger.log(TAG, "initSpecAd---onAdClose:" + param);
                        sendCallBack(70, "onAdClose", param, "");
                    }
                });
            }
        });
    }

    /**
     * Queries like this one run directly on the calling thread, not the UI thread, and return the
     * SDK's answer unchanged for the given param.
     */
    public static boolean isFullVideoHide(int param) {
        Logger.log(TAG, "isFullVideoHide---param:" + param);
        return AdSdk.getInstance().isFullVideoHide(param);
    }

    public static boolean isInterstitialAdHide(int param) {
        Logger.log(TAG, "isInterstitialAdHide---param:" + param);
        return AdSdk.getInstance().isInterstitialAdHide(param);
    }

    /**
     * The "2" variants look up the ad by both adId and param, matching how the show and init "2"
     * methods identify it.
     */
    public static boolean isInterstitialAdHide2(String adId, int param) {
        Logger.log(TAG, "isInterstitialAdHide2---adId:" + adId + ", param:" + param);
        return AdSdk.getInstance().isInterstitialAdHide2(adId, param);
    }

    public static boolean isLogin() {
        Logger.log(TAG, "isLogin");
        return AdSdk.getInstance().isLogin();
    }

    public static boolean isNativeInterstitialAdHide(int param) {
        Logger.log(TAG, "isNativeInterstitialAdHide---param:" + param);
        return AdSdk.getInstance().isNativeInterstitialAdHide(param);
    }

    public static boolean isNativeInterstitialAdHide2(String adId, int param) {
        Logger.log(TAG, "isNativeInterstitialAdHide2---adId:" + adId + ", param:" + param);
        return AdSdk.getInstance().isNativeInterstitialAdHide2(adId, param);
    }

    public static boolean isRewardVideoHide(int param) {
        Logger.log(TAG, "isRewardVideoHide---param:" + param);
        return AdSdk.getInstance().isRewardVideoHide(param);
    }

    public static boolean isSpecAdHide(int param) {
        Logger.log(TAG, "isSpecAdHide---param:" + param);
        return AdSdk.getInstance().isSpecAdHide(param);
    }

    /**
     * type is passed straight to the SDK together with the current activity; this class gives it
     * no meaning of its own.
     */
    public static void jump(final int type) {
        Logger.log(TAG, "jump---type:" + type);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().jump(Cocos2dxHelper.getActivity(), type);
            }
        });
    }

    public static void jump2Market() {
        Logger.log(TAG, "jump2Market");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().jump2Market(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * The login outcome is reported as type 300 to the script function onLogin; toJson sends it
     * under a "code" key rather than "param".
     */
    public static void login() {
        Logger.log(TAG, "login");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().login(Cocos2dxHelper.getActivity(), new AntiAddictionVerifier.LoginListener() {
                    @Override
                    public void onResult(int param, String msg) {
                        sendCallBack(300, "onLogin", param, msg);
                    }
                });
            }
        });
    }

    /**
     * Logout reports type 3000 to onLogout, which toJson formats with the same "code" key as
     * login.
     */
    public static void logout() {

        Logger.log(TAG, "logout");

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().logout(Cocos2dxHelper.getActivity(), new AntiAddictionVerifier.LogoutListener() {
                    @Override
                    public void onResult(int param, String msg) {
                        sendCallBack(3000, "onLogout", param, msg);
                    }
                });
            }
        });
    }

    /**
     * Hands the quit request to the SDK on the UI thread; this class neither finishes the activity
     * nor sends a callback for it.
     */
    public static void onQuitGame() {
        Logger.log(TAG, "onQuitGame");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().onQuitGame(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * Only the word pay is logged, not the product or price; the param given here is what the
     * PayListener from initPay later echoes back.
     */
    public static void pay(final String productId, final String productName, final int price, final int param) {
        Logger.log(TAG, "pay");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().pay(Cocos2dxHelper.getActivity(), productId, productName, price, param);
            }
        });
    }

    /**
     * Runs the script function funcName with one string argument holding the event JSON. Example:
     * sendCallBack(40, "onAdClose", 2, "") evaluates onAdClose('{"type":40,"param":2,"msg":""}')
     * on the GL thread.
     */
    protected static void sendCallBack(final int type, final String funcName, final int param, final String msg) {
        Logger.log(TAG, "sendCallBack");

        // Escaping happens in two layers: escapeJson makes msg valid inside the JSON text, then
        // escapeJsString makes the whole JSON valid inside the single-quoted script literal;
        // applying them in the other order would leave the JSON layer's backslashes unprotected.
        String json = toJson(type, param, msg);

        // Worked example: a msg of a"b becomes a\"b inside the JSON, then a\\"b in the literal;
        // the script engine reads that back as a\"b, which JSON parsing turns into a"b again.
        final String finalJson = escapeJsString(json);

        // The evaluation is handed to Cocos2dxHelper.runOnGLThread rather than run on the current
        // thread. funcName is spliced in as the function to call, and every caller in this class
        // passes a fixed literal.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The JSON uses double quotes, so it sits inside the single-quoted literal without
                // clashing; a single quote from msg arrives already escaped by escapeJsString.
                Cocos2dxJavascriptJavaBridge.evalString(funcName + "('" + finalJson + "')");
            }
        });
    }

    /**
     * Builds the JSON text of one event, as sendCallBack describes; UWD sends the same text to
     * Unity.
     */
    static String toJson(final int type, final int param, final String msg) {
        // Every branch of the switch overwrites this empty string, so it is never returned as is.
        String json = "";
        // When msg is null, escapeJson returns null and string concatenation turns it into the
        // text null, giving "msg":"null" instead of an empty string.
        String safeMsg = escapeJson(msg);

        // Account and setup results (100, 300, 400, 500, 3000) use a code key, payment (200) uses
        // param, and every other number, including all ad types, adds a type key.
        switch (type) {
            case 100:
            case 300:
            case 400:
            case 500:
            case 3000:
                // Example: toJson(300, 0, "ok") gives {"code":0,"msg":"ok"}; the type number
                // itself does not appear.
                json = "{\"code\":" + param + ",\"msg\":\"" + safeMsg + "\"}";
                break;

            case 200:
                json = "{\"param\":" + param + ",\"msg\":\"" + safeMsg + "\"}";
                break;

            default:
                // Example: toJson(50, 1, "") gives {"type":50,"param":1,"msg":""}, so script can
                // tell ad kinds apart by type.
                json = "{\"type\":" + type + ",\"param\":" + param + ",\"msg\":\"" + safeMsg + "\"}";
                break;
        }

        return json;
    }

    // Escapes text for use inside a JSON string value
    private static String escapeJson(String text) {
        // Passing null through keeps the null, which toJson's concatenation then renders as the
        // text null.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and newlines are
        // not doubled again.
        return text.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String text) {
        // Also escapes U+2028 and U+2029, which JavaScript parsers have traditionally treated as
        // line breaks that cannot appear raw inside a string literal; as in escapeJson,
        // backslashes are handled first.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * The result is sent as type 400 to onSendInfo, so it shares the "code" format with verified,
     * which also uses 400.
     */
    public static void sendInfo(final String info) {
        Logger.log(TAG, "sendInfo");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().sendInfo(Cocos2dxHelper.getActivity(), info, new AntiAddictionVerifier.SendInfoListener() {
                    @Override
                    public void onResult(int param, String msg) {
                        sendCallBack(400, "onSendInfo", param, msg);
                    }
                });
            }
        });
    }

    /**
     * Shows the banner identified by param; whether one is ready is reported only through the type
     * 20 events from initBanner.
     */
    public static void showBanner(final int param) {
        Logger.log(TAG, "showBanner---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showBanner(param);
            }
        });
    }

    /**
     * Results of showing arrive through the type 50 listener set up in initFullVideo; this method
     * returns before the SDK has acted.
     */
    public static void showFullVideo(final int param) {
        Logger.log(TAG, "showFullVideo---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showFullVideo(param);
            }
        });
    }

    public static void showInterstitialAd(final int param) {
        Logger.log(TAG, "showInterstitialAd---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showInterstitialAd(param);
            }
        });
    }

    /**
     * The "2" show calls identify the ad by adId and param together, matching the keys used by
     * isInterstitialAdHide2.
     */
    public static void showInterstitialAd2(final String adId, final int param) {
        Logger.log(TAG, "showInterstitialAd2---adId:" + adId + ", param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showInterstitialAd2(adId, param);
            }
        });
    }

    public static void showNativeBanner(final int param) {
        Logger.log(TAG, "showNativeBanner---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showNativeBanner(param);
            }
        });
    }

    public static void showNativeInterstitialAd(final int param) {
        Logger.log(TAG, "showNativeInterstitialAd---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showNativeInterstitialAd(param);
            }
        });
    }

    public static void showNativeInterstitialAd2(final String adId, final int param) {
        Logger.log(TAG, "showNativeInterstitialAd2---adId:" + adId + ", param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showNativeInterstitialAd2(adId, param);
            }
        });
    }

    /**
     * Reward outcomes such as onAdComplete come back through the type 40 listener set up by
     * initRewardVideo, not from this call.
     */
    public static void showRewardVideo(final int param) {
        Logger.log(TAG, "showRewardVideo---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showRewardVideo(param);
            }
        });
    }

    public static void showSpecAd(final int param) {
        Logger.log(TAG, "showSpecAd---param:" + param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showSpecAd(param);
            }
        });
    }

    /**
     * The splash ad gets the current activity and, in this class, sends no callback to script.
     */
    public static void showSplashAd() {
        Logger.log(TAG, "showSplashAd");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showSplashAd(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * The thread check only chooses the log text; the toast is always posted to the UI thread, so
     * calling from the GL thread is handled the same way.
     */
    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.log(TAG, "showToast---UI");
        } else {
            Logger.log(TAG, "showToast---非UI");
        }
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context is used for the toast rather than the activity itself.
                Context context = Cocos2dxHelper.getActivity().getApplicationContext();
                ToastUtil.show(context, msg);
            }
        });
    }

    /**
     * Runs the SDK call directly on the caller's thread, with no hop to the UI thread and no
     * callback.
     */
    public static void tdEvent(final String eventId, final String eventValue) {
        Logger.log(TAG, "tdEvent");
        AdSdk.getInstance().tdEvent(eventId, eventValue);
    }

    /**
     * Reports under type 400 like sendInfo; script tells the two apart only by the function name
     * onVerified versus onSendInfo.
     */
    public static void verified() {
        Logger.log(TAG, "verified");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().verified(Cocos2dxHelper.getActivity(), new AntiAddictionVerifier.VerifiedListener() {
                    @Override
                    public void onResult(int param, String msg) {
                        sendCallBack(400, "onVerified", param, msg);
                    }
                });
            }
        });
    }

    /**
     * Sets up the SDK for the given activity; the result is sent to script as type 100 to onInit,
     * formatted with the "code" key.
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

    /**
     * An instance method, unlike the static queries, so callers need the activity object to use
     * it.
     */
    public boolean isDebugMode() {
        Logger.log(TAG, "isDebugMode");
        return AdSdk.getInstance().isDebugMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Framework handling runs first, then the SDK sees the same request and result codes.
        super.onActivityResult(requestCode, resultCode, data);

        AdSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is set up here only if no earlier activity has already done it, so a second
        // entry into this activity does not set it up twice.
        super.onCreate(savedInstanceState);

        if (!AdSdk.getInstance().hasInitActivity()) {
            Logger.log(TAG, "未在前面的Activity中初始化过，进行广告SDK初始化");
            initActivity(this);
        }

        // 检查app更新
        checkAppUpdate();

        // The update check runs after setup and before the SDK's own onCreate, so checkAppUpdate
        // relies on setup already having been done here or by an earlier activity.
        AdSdk.getInstance().onCreate(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told of destruction and releases its resources before super.onDestroy, while
        // the activity is still intact.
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

    /**
     * The pause, restart, resume, start and stop overrides let the framework act first and then
     * forward the same event to the SDK with this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AdSdk.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Here the SDK sees the permission result before the superclass, the reverse of the other
        // forwarded callbacks.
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus the SDK rechecks the network; losing focus does
        // nothing.
        if (hasFocus) {
            AdSdk.getInstance().checkNetwork(this);
        }
    }

    /**
     * Uses this activity's runOnUiThread, yet passes Cocos2dxHelper.getActivity() to the SDK, as
     * the static methods do.
     */
    public void showCustomerService() {
        Logger.log(TAG, "showCustomerService");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showCustomerService(Cocos2dxHelper.getActivity());
            }
        });
    }
}
