/*
 * Shows a Huawei interstitial ad that loads on demand and displays itself as soon as loading
 * completes. initAd creates the InterstitialAd and a listener that forwards SDK events to the
 * shared listener with param. showAd checks the ad switch, the per-param show count stored under
 * "<prefix>_interstitial_<param>" in "wd_share", the activity, and the loaded flag. It then draws
 * against the configured probability and, on success, calls loadAd. The show count rises only in
 * onAdLoaded, right before show, so rejected or failed loads do not use up the limit.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

/**
 * 插屏广告
 */
public class InterstitialManager extends InterstitialAdFactoryBase {

    private static final String TAG = "InterstitialManager";

    private InterstitialAd interstitialAd;

    @Override
    public void initAd() {
        // Without an activity no ad object is created, so later calls to loadAd only log.
        if (activityRef.get() == null) {
            Logger.e(TAG, "activity对象为空，'插屏广告'初始化失败");
            return;
        }

        // 创建InterstitialAd实例
        interstitialAd = new InterstitialAd(activityRef.get());
        // 设置广告ID
        interstitialAd.setAdId(adId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Logger.e(TAG, "onAdFailed, code:" + errorCode);
                if (listener != null) {
                    // SDK failures reach the listener as "<code>," with an empty message part.
                    listener.onAdFailed(param, errorCode + ",");
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.e(TAG, "onAdReady");

                // onAdReady fires before the loaded check below, so the listener can receive
                // onAdReady followed by a 9999992 failure.
                if (listener != null) {
                    listener.onAdReady(param);
                }

                String shareKey = AdSettings.getKeyPrefix() + "_interstitial_" + param;
                int showTime = (int)SpUtils.get(activityRef.get(), "wd_share", shareKey, 0);
                // The prefix increment stores the new count before show. For example, a stored 2
                // becomes 3.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    SpUtils.put(activityRef.get(), "wd_share", shareKey, ++showTime);
                    Logger.e(TAG, "showAd方法调用成功");
                    interstitialAd.show();
                } else {
                    Logger.e(TAG, "广告未准备好，'插屏广告'展示失败---已展示次数:" + showTime);
                    if (listener != null) {
                        listener.onAdFailed(param, "9999992,广告未准备好，'插屏广告'展示失败");
                    }
                }
            }

            @Override
            public void onAdOpened() {
                Logger.e(TAG, "onAdOpened");
                if (listener != null) {
                    listener.onAdShow(param);
                }
            }

            @Override
            public void onAdClicked() {
                Logger.e(TAG, "onAdClicked");
                if (listener != null) {
                    listener.onAdClick(param);
                }
            }

            @Override
            public void onAdClosed() {
                Logger.e(TAG, "onAdClosed");
                if (listener != null) {
                    listener.onAdClose(param);
                }
            }
        });
    }

    @Override
    public void loadAd() {
        HiAd.getInstance(activityRef.get()).enableUserInfo(true);
        // The ad object exists only after initAd has run and has not been cleared by destroy.
        if (interstitialAd != null) {
            // 加载插屏广告，加载完成后直接展示
            Logger.e(TAG, "'插屏广告'开始加载");
            interstitialAd.loadAd();
        } else {
            Logger.e(TAG, "'插屏广告'加载失败，InterstitialAd 为空");
        }
    }

    @Override
    public boolean showAd() {
        String shareKey = AdSettings.getKeyPrefix() + "_interstitial_" + param;
        int showTime = (int)SpUtils.get(activityRef.get(), "wd_share", shareKey, 0);
        int maxShowNum = adConfig.getLimit();
        Logger.e(TAG, "showAd---openId:" + openId + ", limit:" + maxShowNum);
        if (adConfig.isSwitchOff()) {
            Logger.e(TAG, "广告开关未打开或使用了错误的广告开关");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,广告开关未打开或使用了错误的广告开关");
            }
            return false;
        }
        // With a limit of 5 and a stored count of 5, error 9999993 is reported. A limit of -1
        // disables the cap.
        if (showTime >= maxShowNum && maxShowNum != -1) {
            Logger.e(TAG, "展示次数已达上限，'插屏广告'展示失败---已展示次数:" + showTime);
            if (listener != null) {
                listener.onAdFailed(param, "9999993,展示次数已达上限，'插屏广告'展示失败");
            }
            return false;
        }
        if (activityRef.get() == null) {
            Logger.e(TAG, "activity对象为空，'插屏广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,activity对象为空，'插屏广告'展示失败");
            }
            return false;
        }
        if (!loaded) {
            Logger.e(TAG, "广告开关数据还未请求到，'插屏广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,广告开关数据还未请求到，'插屏广告'展示失败");
            }
            return false;
        }
        float probability = adConfig.getProbability();
        // A true result starts loading, and display follows in onAdLoaded. Returning true
        // therefore means the load was requested, not that the ad was shown.
        if (AdSettings.shouldShow(probability)) {
            loadAd();
            return true;
        } else {
            Logger.e(TAG, "本次不展示'插屏广告'---展示概率:" + probability);
            if (listener != null) {
                listener.onAdFailed(param, "9999994,本次不展示'插屏广告'");
            }
            return false;
        }
    }

    @Override
    public void destroy() {
        // Dropping the reference makes any later loadAd log the empty-ad message instead of
        // loading.
        interstitialAd = null;
    }

    protected InterstitialManager(Activity activity, String slotId, String openId, int position, int limit) {
        init(activity, slotId, openId, position, limit);
    }

    /**
     * Private, so the builder's build method is the only public way to create an instance.
     */
    private InterstitialManager(InterstitialManagerBuilder builder) {
        this(builder.activity, builder.slotId, builder.openId, builder.position, builder.limit);
    }

    /**
     * Holds the constructor arguments until build. Any setter that is not called leaves null for
     * objects and 0 for the ints.
     */
    public static class InterstitialManagerBuilder {

        private Activity activity;
        private String slotId;
        private String openId;
        private int position;
        private int limit;

        public InterstitialManagerBuilder() {

        }

        public InterstitialManagerBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public InterstitialManagerBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public InterstitialManagerBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public InterstitialManagerBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public InterstitialManagerBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public InterstitialManager build() {
            return new InterstitialManager(this);
        }
    }
}
