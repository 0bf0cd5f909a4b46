/*
 * Displays a Huawei PPS banner inside a FrameLayout that the constructor adds to the activity's
 * decor view. The container is placed using a layout config and given a width from the manifest
 * meta-data "banner_size_<param>". showAd checks, in order, the ad switch, a per-param show count
 * kept in the "wd_share" preferences against the configured limit, the activity, and the loaded
 * flag. If every check passes, it increments the count and calls showBanner, which connects the
 * SDK callbacks to the listener and loads the ad. destroy detaches the container, while clearViews
 * only empties it.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;

public class BannerManager extends AdManagerBase {

    private static final String TAG = "BannerManager";

    private int width = 300;
    private int height = 60;
    //banner广告
    private PPSBannerView bannerView;
    private FrameLayout container;

    protected BannerManager(Activity activity, String slotId, String openId, int position, int limit) {
        // init runs first because initPosition, initSize and the decor-view lookup below all read
        // activityRef and param.
        init(activity, slotId, openId, position, limit);

        initPosition();
        initSize();

        bannerView = new PPSBannerView(activity);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        container = new FrameLayout(activity);
        Context appContext = activityRef.get().getApplicationContext();
        FrameLayout.LayoutParams params;
        // A width of -1 (for example "-1*50" in the manifest) makes the container fill the
        // parent's width. Any other width is treated as dp and converted to pixels. The height
        // always wraps the banner.
        if (width == -1) {
            Logger.e(TAG, "'Banner广告'宽度全屏，高度自适应");
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            Logger.e(TAG, "'Banner广告'宽度自定义，高度自适应");
            params = new FrameLayout.LayoutParams(DensityUtil.dp2px(appContext, width), FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Gravity and margins come from the layoutConfig that initPosition just loaded.
        params.gravity = layoutConfig.getGravity();
        params.topMargin = layoutConfig.getTopMargin();
        params.bottomMargin = layoutConfig.getBottomMargin();
        params.leftMargin = layoutConfig.getLeftMargin();
        params.rightMargin = layoutConfig.getRightMargin();
        container.setLayoutParams(params);
        container.addView(bannerView);

        // Adding the container directly to the decor view overlays the banner on the whole window
        // instead of placing it in the activity's content layout.
        ViewGroup rootView = (ViewGroup)activity.getWindow().getDecorView();
        rootView.addView(container);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void showBanner() {
        HiAd.getInstance(activityRef.get()).enableUserInfo(true);
        if (activityRef.get() == null) {
            Logger.e(TAG, "activity对象为空，'Banner广告'初始化失败");
            return;
        }

        // Each call installs a fresh listener that forwards SDK events for this param. SDK load
        // failures are reported as "<code>," with an empty message part, unlike the
        // "<code>,<text>" strings built in showAd.
        bannerView.setAdListener(new BannerAdListener() {
            @Override
            public void onAdFailedToLoad(int requestCode) {
                Logger.e(TAG, "onAdFailedToLoad, code:" + requestCode);
                if (listener != null) {
                    listener.onAdFailed(param, requestCode + ",");
                }
            }

            @Override
            public void onAdClosed() {
                Logger.e(TAG, "onAdClosed");
                if (listener != null) {
                    listener.onAdClose(param);
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.e(TAG, "onAdLoaded");
                if (listener != null) {
                    listener.onAdReady(param);
                }
            }
        });

        // Removing first and re-adding reattaches the banner after clearViews. It also avoids
        // adding a view that already has a parent, which Android rejects with
        // IllegalStateException.
        container.removeAllViews();
        container.addView(bannerView);

        //广告尺寸
        BannerSize adSize = BannerSize.BANNER;
        bannerView.setAdId(adId);
        bannerView.setBannerSize(adSize);
        bannerView.loadAd();
    }

    /**
     * @return 广告展示成功返回true，展示失败返回false
     */
    @Override
    public boolean showAd() {
        String shareKey = AdSettings.getKeyPrefix() + "_banner_" + param;
        // The count is stored per key "<prefix>_banner_<param>" and defaults to 0 when the key is
        // absent.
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
        // With a limit of 3 and a stored count of 3, this returns false. A limit of -1 disables
        // the cap. This is the only check that returns without a listener callback.
        if (showTime >= maxShowNum && maxShowNum != -1) {
            return false;
        }
        if (activityRef.get() == null) {
            Logger.e(TAG, "activity对象为空，'Banner广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,activity对象为空，'Banner广告'展示失败");
            }
            return false;
        }
        if (!loaded) {
            Logger.e(TAG, "广告开关数据还未请求到，'Banner广告'展示失败");
            if (listener != null) {
                listener.onAdFailed(param, "9999992,广告开关数据还未请求到，'Banner广告'展示失败");
            }
            return false;
        }
        // The count is incremented before the SDK load starts. A load that later fails in
        // onAdFailedToLoad still counts as a show.
        SpUtils.put(activityRef.get(), "wd_share", shareKey, showTime + 1);

        Logger.e(TAG, "showAd方法调用成功");
        showBanner();
        return true;
    }

    @Override
    public void destroy() {
        // Detaching the container from its parent removes it from the decor view it was added to
        // in the constructor.
        container.removeAllViews();
        bannerView = null;
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    @Override
    public void clearViews() {
        // Only the banner is taken out. The container stays attached, and the next showBanner puts
        // the banner back.
        container.removeAllViews();
    }

    /**
     * 读取Banner位置配置
     */
    private void initPosition() {
        layoutConfig = loadLayoutConfig(activityRef.get(), "banner_position_" + param);

        Logger.e(TAG, "'Banner广告'(param=" + param + ") 位置:" + layoutConfig.toString());
    }

    /**
     * 读取Banner宽高（宽为-1时全屏）
     */
    private void initSize() {
        // With "320*50" the width becomes 320 and the height 50. If the value is empty or has no
        // "*", the defaults of 300 and 60 stay. A non-numeric part makes parseInt throw
        // NumberFormatException out of the constructor.
        String key = "banner_size_" + param;
        Logger.e(TAG, "initSize---metaName:" + key);
        String value = AppHelper.getMetaData(activityRef.get().getApplicationContext(), key);
        if (TextUtils.isEmpty(value)) {
            Logger.e(TAG, "'AndroidManifest.xml'中的'" + key + "'属性不能为空");
        } else if (value.contains("*")) {
            String[] split = value.split("\\*");
            width = Integer.parseInt(split[0]);
            height = Integer.parseInt(split[1]);
        } else {
            Logger.e(TAG, "'AndroidManifest.xml'中的'" + key + "'属性配置错误: 宽高必须以'*'分隔");
        }
        Logger.e(TAG, "'Banner广告'(param=" + param + ") 尺寸(dp) width:" + width + ", height:" + height);
    }

    /**
     * Collects the five constructor arguments. Any setter that is not called leaves null for
     * objects and 0 for the ints.
     */
    public static class BannerManagerBuilder {
        private Activity activity;
        private String slotId;
        private String openId;
        private int position;
        private int limit;

        public BannerManagerBuilder() {

        }

        public BannerManagerBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public BannerManagerBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public BannerManagerBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public BannerManagerBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public BannerManagerBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public BannerManager build() {
            return new BannerManager(this);
        }
    }

    /**
     * Delegates to the protected constructor, so building through the builder also attaches the
     * container to the activity's window.
     */
    public BannerManager(BannerManagerBuilder builder) {
        this(builder.activity, builder.slotId, builder.openId, builder.position, builder.limit);
    }
}
