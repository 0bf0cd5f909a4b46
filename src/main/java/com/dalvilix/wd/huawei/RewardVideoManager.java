/*
 * Loads and shows one Huawei reward video ad at a time and reports each stage to the inherited
 * adListener under posId. A Builder passes its values to setup. init then creates the loader, its
 * load listener and the playback status listener, and starts the first load. A successful load
 * goes through handleLoadedAds, which keeps the first ad and sets adReady. show runs a chain of
 * checks and then plays that ad with statusListener. Showing the ad clears adReady, and closing it
 * starts the next load, so init must run before show or loadAd can do anything.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;

/**
 * Reads and writes state inherited from BaseAdManager2: activityRef, slotId, posId, openId,
 * adListener, adConfig, adConfigLoaded and adReady.
 */
public class RewardVideoManager extends BaseAdManager2 {

    private static final String TAG = "RewardVideoManager";

    /**
     * Null until init succeeds and again after release; while it is null, show fails and loadAd
     * only logs.
     */
    private RewardAdLoader rewardAdLoader;
    /**
     * Built once in init and passed to every rewardAd.show call.
     */
    private IRewardAdStatusListener statusListener;
    /**
     * First ad from the most recent load result; each load overwrites it.
     */
    private IRewardAd rewardAd;

    public RewardVideoManager(Builder builder) {
        // Unset Builder fields arrive as null strings or 0 ints; nothing is validated here.
        this(builder.activity, builder.slotId, builder.openId, builder.limit, builder.position);
    }

    protected RewardVideoManager(Activity activity, String slotId, String openId, int limit, int position) {
        setup(activity, slotId, openId, limit, position);
    }

    @Override
    public void init() {
        // Returning early leaves rewardAdLoader null, so later show calls fail at the loader
        // check.
        if (activityRef.get() == null) {
            Logger.e(TAG, "activity对象为空，'激励视频'初始化失败");
            return;
        }
        // Only slotId is requested, so the loaded map is read back by that key.
        rewardAdLoader = new RewardAdLoader(activityRef.get(), new String[]{slotId});
        rewardAdLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> ads) {
                Logger.e(TAG, "onAdsLoaded");
                if (ads == null || ads.isEmpty()) {
                    Logger.e(TAG, "RewardAdListener.onAdsLoaded, ad.size:" + (ads == null ? null : ads.size()));
                    if (adListener != null) {
                        adListener.onAdFailed(posId, "9999992,广告Map 为空，'激励视频'展示失败");
                    }
                    return;
                }
                // The map may lack slotId, in which case handleLoadedAds receives null and reports
                // an empty list.
                handleLoadedAds(ads.get(slotId));
            }

            @Override
            public void onAdFailed(int errorCode) {
                Logger.e(TAG, "onAdFailed, code:" + errorCode);
                if (adListener != null) {
                    // The failure text keeps the "code,detail" shape of the other messages, with
                    // an empty detail after the comma.
                    adListener.onAdFailed(posId, errorCode + ",");
                }
            }
        });

        statusListener = new IRewardAdStatusListener() {
            @Override
            public void onRewarded() {
                Logger.e(TAG, "onRewarded");
                // The reward event, not onAdCompleted, is what gets reported as completion.
                if (adListener != null) {
                    adListener.onAdComplete(posId);
                }
            }

            @Override
            public void onAdError(int errCode, int type) {
                Logger.e(TAG, "onAdError, code:" + errCode + ", extra:" + type);
                // The failed ad will not be shown again; show refuses it until a new load
                // succeeds.
                adReady = false;
                if (adListener != null) {
                    adListener.onAdFailed(posId, errCode + "," + type);
                }
            }

            @Override
            public void onAdClicked() {
                Logger.e(TAG, "onAdClicked");
                if (adListener != null) {
                    adListener.onAdClick(posId);
                }
            }

            @Override
            public void onAdCompleted() {
                Logger.e(TAG, "onAdCompleted");
            }

            @Override
            public void onAdClosed() {
                // Closing the ad triggers loadAd, so a later show succeeds once onAdsLoaded
                // delivers a valid ad.
                Logger.e(TAG, "onLandingPageClose");
                if (adListener != null) {
                    adListener.onAdClose(posId);
                }
                //加载下一条广告
                loadAd();
            }

            @Override
            public void onAdShown() {
                Logger.e(TAG, "onAdShown");
                // A shown ad counts as used, so show refuses it until the next load succeeds.
                adReady = false;
                if (adListener != null) {
                    adListener.onAdShow(posId);
                }
            }
        };
        // The first load starts only after both listeners are assigned.
        loadAd();
    }

    @Override
    public void loadAd() {
        HiAd.getInstance(activityRef.get()).enableUserInfo(true);
        if (rewardAdLoader != null) {
            Logger.e(TAG, "'激励视频'开始加载");
            //加载结果通过onAdsLoaded回调返回
            rewardAdLoader.loadAds(4, false);
        } else {
            Logger.e(TAG, "'激励视频'加载失败，RewardVideoAd 为空");
        }
    }

    @Override
    public boolean show() {
        // Each position gets its own persisted counter, e.g. prefix "p" and posId 3 give key
        // "p_reward_video_3" in store "wd_share".
        String shareShow = AdSettings.getKeyPrefix() + "_reward_video_" + posId;
        // Defaults to 0 when nothing has been stored yet.
        int videoShowCount = (Integer) SpUtils.get(activityRef.get(), "wd_share", shareShow, 0);
        int maxCount = adConfig.getLimit();
        Logger.e(TAG, "showAd---openId:" + openId + ", limit:" + maxCount);

        // Checks run in this order: switch, limit, activity, loader, config loaded, ready. Each
        // failure calls onAdFailed with a numeric prefix and returns false.
        if (adConfig.isSwitchOff()) {
            Logger.e(TAG, "广告开关未打开或使用了错误的广告开关");
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999992,广告开关未打开或使用了错误的广告开关");
            }
            return false;
        }
        // A limit of -1 means unlimited. With a limit of 3, a stored count of 3 is refused and a
        // count of 2 is allowed.
        if (videoShowCount >= maxCount && maxCount != -1) {
            Logger.e(TAG, "展示次数已达上限，'激励视频'展示失败---已展示次数:" + videoShowCount);
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999993,展示次数已达上限，'激励视频'展示失败");
            }
            return false;
        }
        if (activityRef.get() == null) {
            Logger.e(TAG, "activity对象为空，'激励视频'展示失败");
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999992,activity对象为空，'激励视频'展示失败");
            }
            return false;
        }
        if (rewardAdLoader == null) {
            Logger.e(TAG, "RewardAdLoader 对象为空，'激励视频'展示失败");
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999992,RewardAdLoader 对象为空，'激励视频'展示失败");
            }
            return false;
        }
        if (!adConfigLoaded) {
            Logger.e(TAG, "广告开关数据还未请求到，'激励视频'展示失败");
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999992,广告开关数据还未请求到，'激励视频'展示失败");
            }
            return false;
        }
        if (adReady) {
            // The counter is saved before playback starts, so a count of 2 becomes 3 even if the
            // ad later errors.
            SpUtils.put(activityRef.get(), "wd_share", shareShow, ++videoShowCount);
            Logger.e(TAG, "showAd方法调用成功");
            // In this class adReady becomes true only after rewardAd has passed the checks in
            // handleLoadedAds.
            rewardAd.show(activityRef.get(), statusListener);
            return true;
        } else {
            Logger.e(TAG, "广告未准备好，'激励视频'展示失败---已展示次数:" + videoShowCount);
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999992,广告未准备好，'激励视频'展示失败");
            }
            //尝试重新加载广告
            loadAd();
            return false;
        }
    }

    @Override
    public void release() {
        // Only the loader is dropped; rewardAd and statusListener stay set, and init must run
        // again before ads can load.
        if (rewardAdLoader != null) {
            rewardAdLoader = null;
        }
    }

    /**
     * Uses only the first ad in the list. Each rejection (empty list, null ad, expired or invalid
     * ad) reports a failure and returns without touching adReady.
     */
    private void handleLoadedAds(List<IRewardAd> adData) {
        if (adData == null || adData.isEmpty()) {
            Logger.e(TAG, "广告List 为空，'激励视频'展示失败");
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999992,广告List 为空，'激励视频'展示失败");
            }
            return;
        }
        rewardAd = adData.get(0);
        if (rewardAd == null) {
            Logger.e(TAG, "IRewardAd 对象为空，'激励视频'展示失败");
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999992,IRewardAd 对象为空，'激励视频'展示失败");
            }
            return;
        }
        if (rewardAd.isExpired() || !rewardAd.isValid()) {
            Logger.e(TAG, "广告已过期或失效，'激励视频'展示失败");
            if (adListener != null) {
                adListener.onAdFailed(posId, "9999992,广告已过期或失效，'激励视频'展示失败");
            }
            return;
        }
        Logger.e(TAG, "addRewardAdView");
        adReady = true;
        if (adListener != null) {
            adListener.onAdReady(posId);
        }
        // Mute is applied after the ready notification but before any show.
        rewardAd.setMute(true);
    }

    /**
     * Fluent setters only; build does no validation.
     */
    public static class Builder {
        private Activity activity;
        private String openId;
        private String slotId;
        private int position;
        private int limit;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public RewardVideoManager build() {
            return new RewardVideoManager(this);
        }
    }
}
