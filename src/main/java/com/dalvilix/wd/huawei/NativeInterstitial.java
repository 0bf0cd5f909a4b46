/*
 * Shows a native ad from the Huawei HiAd SDK as a centred card over a full-screen overlay that is
 * attached straight to the activity's decor view. The constructor builds the overlay, the card
 * container and one inflated ad layout, and that layout is reused for every ad. loadAd must run
 * first, because it creates the loader that requestAd uses. show applies the switch, daily-limit,
 * activity, settings and probability gates, counts the display and then requests ads. The loader
 * callback passes the first ad for the slot to handleAdList, which fills the layout through
 * buildAdView and makes the overlay visible.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.List;
import java.util.Map;

public class NativeInterstitial extends BaseAdManager {

    private static final String TAG = "NativeInterstitialManager";

    /**
     * Set from the config's close flag when an ad is attached, and cleared when the ad is clicked.
     */
    private boolean shown = false;

    private NativeAdLoader adLoader;

    private FrameLayout overlay;
    private FrameLayout adContainer;
    private View adView;
    /**
     * Wraps adView so views can be found by resource id; it is bound once and rebound to each new
     * ad.
     */
    private AdBuilder viewHolder;

    /**
     * Builder values are passed through unchanged. An unset position or limit arrives as 0.
     */
    private NativeInterstitial(Builder builder) {
        this(builder.activity, builder.slotId, builder.openId, builder.position, builder.limit);
    }

    /**
     * Both views are added to the decor view right away, so they stay in the window for the life
     * of this object and are only emptied or hidden afterwards.
     */
    protected NativeInterstitial(Activity activity, String slotId, String openId, int position, int limit) {
        super();
        init(activity, slotId, openId, position, limit);

        overlay = new FrameLayout(activity);
        // A clickable overlay takes the touches meant for the activity underneath, so while the ad
        // is up the user can only act on the card.
        overlay.setClickable(true);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlay.setVisibility(View.GONE);

        int[] wh = ScreenUtil.getScreenSize(activity.getApplicationContext());
        int minWh = Math.min(wh[0], wh[1]);
        // The card fits the shorter screen side on either orientation. For example, if the shorter
        // side is 1080 px and 20 dp converts to 60 px, the card is 1020 px wide.
        int width = minWh - DensityUtil.dp2px(activity.getApplicationContext(), 20f);
        adContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        adContainer.setLayoutParams(flp);

        View decorView = activity.getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView;
        rootView.addView(overlay);
        rootView.addView(adContainer);

        int layoutId = ResourceUtil.getLayoutId(activityRef.get().getApplicationContext(), "pld_huawei_native_interstitial");
        // Inflated without a parent so it can be attached to adContainer later, once an ad
        // arrives.
        adView = LayoutInflater.from(activityRef.get()).inflate(layoutId, null, false);
        viewHolder = new AdBuilder(adView);
    }

    @Override
    public void loadAd() {
        if (activityRef.get() == null) {
            String errMsg = "activity对象为空，'原生插屏广告'初始化失败";
            Logger.e(TAG, errMsg);
            return;
        }
        // The loader asks for this one slot id only, and onAdsLoaded reads its ads back under the
        // same key.
        adLoader = new NativeAdLoader(activityRef.get(), new String[]{slotId});

        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdFailed(int code) {
                Logger.e(TAG, "onAdFailed, code:" + code);
                if (listener != null) {
                    listener.onAdFailed(key, code + ",");
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                if (ad == null || ad.isEmpty()) {
                    String errMsg = "NativeAdListener.onAdsLoaded, ad.size:" + (ad == null ? null : ad.size());
                    Logger.e(TAG, errMsg);
                    if (listener != null) {
                        listener.onAdFailed(key, "9999992,广告Map 为空，'原生插屏广告'展示失败");
                    }
                    return;
                }
                Logger.e(TAG, "onAdsLoaded");
                if (listener != null) {
                    // onAdReady fires before the slot's list is checked, so handleAdList can still
                    // report a failure after it.
                    listener.onAdReady(key);
                }
                handleAdList(ad.get(slotId));
            }
        });
    }

    @Override
    public void requestAd() {
        // User info is switched on again for each request, so a refusal set earlier through the
        // protocol dialog does not carry over to a request made here.
        HiAd.getInstance(activityRef.get()).enableUserInfo(true);

        // adLoader is null until loadAd has run, and then nothing is requested.
        if (adLoader != null) {
            Logger.e(TAG, "'原生插屏广告'开始加载");
            adLoader.loadAds(4, false);
        } else {
            Logger.e(TAG, "'原生插屏广告'加载失败，NativeAd 为空");
        }
    }

    @Override
    public boolean show() {
        // The count is kept per day and per key, so each placement has its own daily limit.
        String showKey = AdSettings.getKeyPrefix() + "_native_interstitial_" + key;
        // Read before any gate is checked; a missing entry counts as 0 displays.
        int displayNum = (int) SpUtils.get(activityRef.get(), "wd_share", showKey, 0);
        int limit = adConfig.getLimit();
        Logger.e(TAG, "showAd---openId:" + openId + ", limit:" + limit);
        if (adConfig.isSwitchOff()) {
            String errMsg = "广告开关未打开或使用了错误的广告开关";
            Logger.e(TAG, errMsg);
            if (listener != null) {
                listener.onAdFailed(key, "9999992," + errMsg);
            }
            return false;
        } else if (displayNum >= limit && limit != -1) {
            String errMsg = "展示次数已达上限，'原生插屏广告'展示失败---已展示次数:" + displayNum;
            Logger.e(TAG, errMsg);
            if (listener != null) {
                listener.onAdFailed(key, "9999993,展示次数已达上限，'原生插屏广告'展示失败");
            }
            return false;
        } else if (activityRef.get() == null) {
            String errMsg = "activity对象为空，'原生插屏广告'展示失败";
            Logger.e(TAG, errMsg);
            if (listener != null) {
                listener.onAdFailed(key, "9999992," + errMsg);
            }
            return false;
        } else if (!settingsLoaded) {
            String errMsg = "广告开关数据还未请求到，'原生插屏广告'展示失败";
            Logger.e(TAG, errMsg);
            if (listener != null) {
                listener.onAdFailed(key, "9999992," + errMsg);
            }
            return false;
        } else {
            float probability = adConfig.getProbability();
            boolean showByProbability = AdSettings.shouldShow(probability);
            if (showByProbability) {
                Logger.e(TAG, "showAd方法调用成功");
                // The count goes up before the ad is even requested, so a load that fails later
                // still uses up one display.
                SpUtils.put(activityRef.get(), "wd_share", showKey, displayNum + 1);
                // 发起广告请求
                requestAd();
                return true;
            } else {
                String errMsg = "本次不展示'原生插屏广告'---展示概率:" + probability;
                Logger.e(TAG, errMsg);
                if (listener != null) {
                    listener.onAdFailed(key, "9999994,本次不展示'原生插屏广告'");
                }
                return false;
            }
        }
    }

    @Override
    public void dismiss() {
        // Hides the ad without calling onAdClose; only the close icon in the layout reports a
        // close.
        adContainer.removeAllViews();
        overlay.setVisibility(View.GONE);
    }

    private void handleAdList(List<INativeAd> list) {
        if (list == null || list.isEmpty()) {
            String errMsg = "广告List 为空，'原生插屏广告'展示失败";
            Logger.e(TAG, errMsg);
            if (listener != null) {
                listener.onAdFailed(key, "9999992," + errMsg);
            }
            return;
        }
        // Only the first ad in the list is used.
        INativeAd ad = list.get(0);
        // The image list has to be non-empty, because buildAdView loads the first image's URL as
        // the main picture.
        if (ad == null || ad.getImageInfos() == null || ad.getImageInfos().isEmpty()) {
            String errMsg = "IRewardAd 对象或广告信息为空，'原生插屏广告'展示失败";
            Logger.e(TAG, errMsg);
            if (listener != null) {
                listener.onAdFailed(key, "9999992," + errMsg);
            }
            return;
        }

        int creativeType = ad.getCreativeType();
        // Creative types other than these two are reported as a failure.
        if (creativeType == 103 || creativeType == 3) {
            View adView = buildAdView(ad);
            if (adView != null) {
                // buildAdView returns the same adView every time. Removing it first detaches it
                // from its old parent, since adding a view that already has a parent throws.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                overlay.setVisibility(View.VISIBLE);
                shown = adConfig.isCloseEnabled();
            }
        } else {
            String errMsg = "返回广告类型错误，'原生插屏广告'展示失败";
            Logger.e(TAG, errMsg);
            if (listener != null) {
                listener.onAdFailed(key, "9999992," + errMsg);
            }
        }
    }

    private View buildAdView(INativeAd ad) {
        // The local PPSNativeView below hides the field of the same name, which is why the
        // listeners reach the field through NativeInterstitial.this.
        Context appContext = activityRef.get().getApplicationContext();

        // 获取原生广告容器对象
        PPSNativeView adContainer = (PPSNativeView) viewHolder.findView(ResourceUtil.getId(appContext, "ad_root_layout")).get();
        // 注册原生广告容器
        adContainer.register(ad);

        // 广告点击事件监听
        adContainer.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            @Override
            public void onClick(View view) {
                Logger.e(TAG, "onAdClick");
                // A click clears the flag, reports the click and removes the ad in one step,
                // without a separate close callback.
                shown = false;
                if (listener != null) {
                    listener.onAdClick(key);
                }

                NativeInterstitial.this.adContainer.removeAllViews();
                NativeInterstitial.this.overlay.setVisibility(View.GONE);
            }
        });

        // 监听广告状态变化。onStatusChanged表示广告展示回调。
        adContainer.setOnNativeAdStatusChangedListener(new PPSNativeView.OnNativeAdStatusChangedListener() {
            @Override
            public void onStatusChanged() {
                // 广告展示。
                Logger.e(TAG, "onStatusChanged");
                if (listener != null) {
                    // The SDK's status change is the only point where a show is reported, so
                    // onAdShow follows the SDK's own timing and not the moment the overlay becomes
                    // visible.
                    listener.onAdShow(key);
                }
            }
        });

        // 设置广告标题
        viewHolder.findView(ResourceUtil.getId(appContext, "ad_title_tv")).setText(ad.getTitle());

        // 设置广告标签
        viewHolder.findView(ResourceUtil.getId(appContext, "ad_label_tv")).setText(ad.getLabel());

        // 设置下载按钮
        AppDownloadButton adDownload = (AppDownloadButton) viewHolder.findView(ResourceUtil.getId(appContext, "ad_download_btn")).get();
        // The download button stays visible only if the SDK accepts it for this ad; otherwise it
        // is hidden so that no dead button appears.
        boolean register = adContainer.register(adDownload);
        if (register) {
            // 注册成功，设置下载按钮可见
            adDownload.setVisibility(View.VISIBLE);
            // 刷新按钮状态
            adDownload.refreshStatus();
        } else {
            // 注册失败，设置下载按钮不可见
            adDownload.setVisibility(View.GONE);
        }

        // 广告关闭按钮监听
        viewHolder.findView(ResourceUtil.getId(appContext, "unlike_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeInterstitial.this.adContainer.removeAllViews();
                NativeInterstitial.this.overlay.setVisibility(View.GONE);

                Logger.e(TAG, "onAdClose");
                if (listener != null) {
                    listener.onAdClose(key);
                }
            }
        });

        // 设置主图
        viewHolder.findView(ResourceUtil.getId(appContext, "ad_img_iv"))
                .loadImage(ad.getImageInfos().get(0).getUrl(), false, true);
        // Returns the shared inflated view, now bound to this ad.
        return adView;
    }

    /**
     * Fields left unset stay null or 0 and are passed to the constructor as they are, so an
     * activity must be set before build.
     */
    public static class Builder {

        private Activity activity;
        private String slotId;
        private String openId;
        private int limit;
        private int position;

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

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public NativeInterstitial build() {
            return new NativeInterstitial(this);
        }
    }

}
