/*
 * Builds a banner from a native ad in stages. The constructor attaches an empty container to the
 * window and inflates one ad view up front; showAd gates and counts the request, then showBanner
 * asks a lazily created NativeAdLoader for ads. The loader callback passes the slot's ad list to
 * handleAdList, which checks the first ad and has buildAdView bind it into the reused view before
 * that view replaces the container's contents. destroy detaches the container and nulls the
 * loader, which a late callback reads as a signal to drop its result.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;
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

/**
 * Native ad shown as a banner: a container FrameLayout on the activity's decor view, placed by
 * meta-data banner_position_<param>, holding the layout pld_huawei_native_banner.
 */
public class NativeBannerAd extends AdManagerBase {

    private static final String TAG = "NativeBannerAd";

    /**
     * Created on the first showBanner and reused for every later load; destroy sets it to null,
     * which also tells a pending load callback to discard its ads.
     */
    private NativeAdLoader adLoader;
    /**
     * Attached to the decor view in the constructor and holding at most one child, since each new
     * ad clears it before adding.
     */
    private FrameLayout container;
    /**
     * A single inflated view reused for every ad; each new ad is registered and bound into it
     * again.
     */
    private View adView;
    /**
     * Wraps adView to find its children by resource id.
     */
    private AdBuilder viewHolder;

    protected NativeBannerAd(Activity activity, String slotId, String openId, int position, int limit) {
        init(activity, slotId, openId, position, limit);

        Context appContext = activity.getApplicationContext();
        // layoutConfig supplies the gravity and margins set below; with param 2 the meta-data key
        // read is banner_position_2.
        layoutConfig = loadLayoutConfig(appContext, "banner_position_" + param);
        Logger.e(TAG, "'原生Banner广告'(param=" + param + ") 位置:" + layoutConfig.toString());

        container = new FrameLayout(activity);
        // Full width, with the height following the ad view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = layoutConfig.getGravity();
        params.topMargin = layoutConfig.getTopMargin();
        params.bottomMargin = layoutConfig.getBottomMargin();
        params.leftMargin = layoutConfig.getLeftMargin();
        params.rightMargin = layoutConfig.getRightMargin();
        container.setLayoutParams(params);

        // Added to the window's top-level decor view, so the banner overlays the game's content
        // and stays attached until destroy removes it.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        rootView.addView(container);

        // A name missing from the app's resources gives 0, and inflating id 0 then throws.
        int layoutId = ResourceUtil.getLayoutId(appContext, "pld_huawei_native_banner");
        // Inflated against the container so the layout's own size applies; added on each ad.
        adView = LayoutInflater.from(activity).inflate(layoutId, container, false);
        viewHolder = new AdBuilder(adView);
    }

    /**
     * Unset Builder fields are handed on as they are, so build can pass a null activity or slot
     * id.
     */
    private NativeBannerAd(Builder builder) {
        this(builder.activity, builder.slotId, builder.openId, builder.position, builder.limit);
    }

    @Override
    public void prepare() {

    }

    /**
     * Checks run in order: switch, cap, activity, switch data loaded, then probability. The show
     * is counted before the load starts.
     *
     * @return 广告展示成功返回true，展示失败返回false
     */
    @Override
    public boolean showAd() {
        // Counts are kept per param in the wd_share file; with key prefix P and param 1 the key is
        // P_native_banner_1, and a missing key reads as 0.
        String shareKey = AdSettings.getKeyPrefix() + "_native_banner_" + param;
        int showTime = (int) SpUtils.get(activityRef.get(), "wd_share", shareKey, 0);
        // A limit of -1 disables the cap.
        int maxShowNum = adConfig.getLimit();
        Logger.e(TAG, "showAd---openId:" + openId + ", limit:" + maxShowNum);
        if (adConfig.isSwitchOff()) {
            Logger.e(TAG, "广告开关未打开或使用了错误的广告开关");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,广告开关未打开或使用了错误的广告开关");
            }
            return false;
        }
        // Like the banner, a reached cap returns false without calling the listener.
        if (showTime >= maxShowNum && maxShowNum != -1) {
            Logger.e(TAG, "展示次数已达上限，'原生Banner广告'展示失败---已展示次数:" + showTime);
            return false;
        }
        if (activityRef.get() == null) {
            Logger.e(TAG, "activity对象为空，'原生Banner广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,activity对象为空，'原生Banner广告'展示失败");
            }
            return false;
        }
        // Stays false until the switch data has been loaded, so an early call fails with 9999992.
        if (!loaded) {
            Logger.e(TAG, "广告开关数据还未请求到，'原生Banner广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,广告开关数据还未请求到，'原生Banner广告'展示失败");
            }
            return false;
        }
        float probability = adConfig.getProbability();
        // The probability from the switch data is passed to AdSettings.shouldShow; a refusal is
        // reported with code 9999994 instead of 9999992.
        if (!AdSettings.shouldShow(probability)) {
            Logger.e(TAG, "本次不展示'原生Banner广告'---展示概率:" + probability);
            if (listener != null) {
                listener.onAdFailed(param, "9999994,本次不展示'原生Banner广告'");
            }
            return false;
        }
        // Because the count is written before loading, a load that later fails still uses up one
        // show.
        SpUtils.put(activityRef.get(), "wd_share", shareKey, showTime + 1);

        Logger.e(TAG, "showAd方法调用成功");
        // showBanner only starts an asynchronous load, so true means the request went out, not
        // that the ad appeared.
        showBanner();
        return true;
    }

    @Override
    public void showBanner() {
        // Checked again because showBanner is public and can be called without going through
        // showAd.
        if (activityRef.get() == null) {
            Logger.e(TAG, "activity对象为空，'原生Banner广告'加载失败");
            return;
        }
        HiAd.getInstance(activityRef.get()).enableUserInfo(true);
        if (adLoader == null) {
            // The loader is given only adId, so the loaded map is looked up by that same id below.
            adLoader = new NativeAdLoader(activityRef.get(), new String[]{adId});
            adLoader.setListener(new NativeAdListener() {
                @Override
                public void onAdFailed(int code) {
                    Logger.e(TAG, "onAdFailed, code:" + code);
                    if (listener != null) {
                        // The code is followed by a comma and no text, keeping the "code,message"
                        // shape of the other failure messages.
                        listener.onAdFailed(param, code + ",");
                    }
                }

                @Override
                public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
                    // Destroyed while loading: nothing is shown.
                    if (adLoader == null) {
                        return;
                    }
                    // A null or empty map fails here; a map that lacks adId is caught later in
                    // handleAdList.
                    if (ads == null || ads.isEmpty()) {
                        Logger.e(TAG, "NativeAdListener.onAdsLoaded, ad.size:" + (ads == null ? null : ads.size()));
                        if (listener != null) {
                            listener.onAdFailed(param, "9999992,广告Map 为空，'原生Banner广告'展示失败");
                        }
                        return;
                    }
                    Logger.e(TAG, "onAdsLoaded");
                    if (listener != null) {
                        // onAdReady is sent before the list is checked, so a listener can receive
                        // onAdReady and then onAdFailed for the same load.
                        listener.onAdReady(param);
                    }
                    // Gives null when the map has no entry for adId, which handleAdList reports as
                    // an empty list.
                    handleAdList(ads.get(adId));
                }
            });
        }
        Logger.e(TAG, "'原生Banner广告'开始加载");
        adLoader.loadAds(4, false);
    }

    @Override
    public void clearViews() {
        // Only the children go; the container stays on the window so a later showAd can fill it
        // again.
        container.removeAllViews();
    }

    @Override
    public void destroy() {
        // Views are cleared first, then the loader is dropped so that a load still running
        // discards its result, then the container leaves the window.
        clearViews();
        adLoader = null;
        // The parent check makes a second destroy do nothing, since the container has already been
        // removed.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    /**
     * Only the first ad is used; it must have an image and creative type 103 or 3.
     */
    private void handleAdList(List<INativeAd> list) {
        // A null list here means the loaded map had no entry for this slot id.
        if (list == null || list.isEmpty()) {
            Logger.e(TAG, "广告List 为空，'原生Banner广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,广告List 为空，'原生Banner广告'展示失败");
            }
            return;
        }
        INativeAd ad = list.get(0);
        if (ad == null || ad.getImageInfos() == null || ad.getImageInfos().isEmpty()) {
            Logger.e(TAG, "INativeAd 对象或广告信息为空，'原生Banner广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,INativeAd 对象或广告信息为空，'原生Banner广告'展示失败");
            }
            return;
        }
        int creativeType = ad.getCreativeType();
        // Views are swapped only on a matching type; on a mismatch the container keeps whatever it
        // showed before.
        if (creativeType == 103 || creativeType == 3) {
            buildAdView(ad);
            // adView is the same instance each time and a view with a parent cannot be added
            // again, so the container is emptied first.
            container.removeAllViews();
            container.addView(adView);
        } else {
            Logger.e(TAG, "返回广告类型错误，'原生Banner广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,返回广告类型错误，'原生Banner广告'展示失败");
            }
        }
    }

    /**
     * Registers the ad with the PPSNativeView root before the listeners and the download button.
     */
    private void buildAdView(INativeAd ad) {
        // Resource ids are looked up by name in the app package on every bind.
        Context appContext = activityRef.get().getApplicationContext();

        PPSNativeView nativeView = (PPSNativeView) viewHolder.findView(ResourceUtil.getId(appContext, "ad_root_layout")).get();
        nativeView.register(ad);

        nativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            @Override
            public void onClick(View view) {
                Logger.e(TAG, "onAdClick");
                if (listener != null) {
                    listener.onAdClick(param);
                }
            }
        });

        // onStatusChanged表示广告展示回调
        nativeView.setOnNativeAdStatusChangedListener(new PPSNativeView.OnNativeAdStatusChangedListener() {
            @Override
            public void onStatusChanged() {
                Logger.e(TAG, "onStatusChanged");
                if (listener != null) {
                    listener.onAdShow(param);
                }
            }
        });

        // 标题、标签
        viewHolder.findView(ResourceUtil.getId(appContext, "ad_title_tv")).setText(ad.getTitle());
        viewHolder.findView(ResourceUtil.getId(appContext, "ad_label_tv")).setText(ad.getLabel());

        // 下载按钮，注册失败时隐藏
        AppDownloadButton adDownload = (AppDownloadButton) viewHolder.findView(ResourceUtil.getId(appContext, "ad_download_btn")).get();
        // register returns whether the button could be bound to the ad; the button is shown and
        // refreshed only when it could.
        if (nativeView.register(adDownload)) {
            adDownload.setVisibility(View.VISIBLE);
            adDownload.refreshStatus();
        } else {
            adDownload.setVisibility(View.GONE);
        }

        // 关闭按钮
        viewHolder.findView(ResourceUtil.getId(appContext, "unlike_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing clears the views but keeps the container and loader, so the next showAd
                // can bring the banner back.
                clearViews();
                Logger.e(TAG, "onAdClose");
                if (listener != null) {
                    listener.onAdClose(param);
                }
            }
        });

        // 主图
        viewHolder.findView(ResourceUtil.getId(appContext, "ad_img_iv"))
                .loadImage(ad.getImageInfos().get(0).getUrl(), false, true);
    }

    /**
     * Fields not set stay null or 0 and are passed on unchecked.
     */
    public static class Builder {
        private Activity activity;
        private String slotId;
        private String openId;
        /**
         * Left unset it is 0, and since 0 >= 0 showAd then refuses every call at the cap check; -1
         * removes the cap.
         */
        private int limit;
        private int position;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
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

        /**
         * Each build makes a new banner that attaches another container to the activity's window.
         */
        public NativeBannerAd build() {
            return new NativeBannerAd(this);
        }
    }
}
