/*
 * Holds what a manager needs before it can place a banner, and reads the banner's position from
 * the manifest. init stores a weak reference to the activity, the ids, the callback index and a
 * new AdConfig, then queues a runnable through AdSettings.whenLoaded that loads the switch data
 * and sets loaded. That runnable runs on the main looper, posted at once if the SDK's initActivity
 * has run or later from AdSettings.onSdkInit, so until then loaded is false and AdConfig keeps its
 * defaults. loadAd only delegates to prepare, and subclasses supply the show, clear and destroy
 * steps. loadLayoutConfig turns a meta-data string into a LayoutConfig with the help of gravityOf.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import java.lang.ref.WeakReference;

/**
 * Base of the banner kinds: ad slot, openId, index and limit from the init call, the switch data,
 * and the position read from meta-data.
 */
public abstract class AdManagerBase {

    private static final String TAG = "AdManagerBase";

    protected WeakReference<Activity> activityRef;
    protected String adId;
    protected String openId;
    protected int param;
    protected AdEventListener listener;
    /**
     * Set when the switch data has arrived.
     */
    protected boolean loaded;
    protected AdConfig adConfig;
    protected LayoutConfig layoutConfig;

    /**
     * @param adId   广告位ID
     * @param openId 广告开关ID
     * @param param  广告序号，回调时回传
     * @param limit  展示次数上限，-1为不限
     */
    protected void init(Activity activity, String adId, String openId, int param, int limit) {
        // A weak reference, so this manager does not keep a finished activity alive; get() can
        // return null once the activity is collected.
        this.activityRef = new WeakReference<>(activity);
        this.adId = adId;
        this.openId = openId;
        this.param = param;
        this.adConfig = new AdConfig(limit);
        // The application context, not the activity, is captured by the runnable, which may run
        // long after init returns.
        final Context appContext = activity.getApplicationContext();
        AdSettings.whenLoaded(new Runnable() {
            @Override
            public void run() {
                // Reads the openId field when the runnable runs, not when it was queued.
                adConfig.load(appContext, AdManagerBase.this.openId);
                // Set after load, so any main-thread code that sees loaded as true also sees the
                // loaded switch values.
                loaded = true;
            }
        });
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        prepare();
    }

    public abstract void prepare();

    /**
     * @return 广告展示成功返回true，展示失败返回false
     */
    public abstract boolean showAd();

    public abstract void showBanner();

    public abstract void clearViews();

    public abstract void destroy();

    /**
     * Reads "gravity[*left*top*right*bottom]", e.g. "bottom|center_horizontal*0*0*0*10": gravity
     * words joined by '|', margins in dp. An absent value gives bottom|center_horizontal with no
     * margins; unknown words are ignored and a non-numeric margin throws NumberFormatException.
     */
    protected LayoutConfig loadLayoutConfig(Context context, String metaKey) {
        LayoutConfig config = new LayoutConfig();
        String value = AppHelper.getMetaData(context, metaKey);
        // TextUtils.isEmpty also covers a null value, and the trim check treats a value of only
        // spaces the same way.
        if (TextUtils.isEmpty(value) || value.trim().isEmpty()) {
            Logger.e(TAG, "'AndroidManifest.xml'中的'" + metaKey + "'属性为空，使用默认位置");
            config.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            return config;
        }
        // For "bottom|center_horizontal*0*0*0*10" this gives five parts: the gravity words and
        // four margins; a value without '*' gives only parts[0].
        String[] parts = value.trim().split("\\*");
        for (String word : parts[0].split("\\|")) {
            // gravity starts at 0, so each known word ORs in its flag; "bottom|center_horizontal"
            // gives BOTTOM|CENTER_HORIZONTAL, and a value of only unknown words leaves 0.
            config.gravity |= gravityOf(word.trim());
        }
        int[] margins = new int[4];
        // Missing margins stay 0 and parts after the fourth margin are ignored; "top*8" gives a
        // left margin of 8 dp in px and the other three 0.
        for (int i = 1; i < parts.length && i <= 4; i++) {
            margins[i - 1] = DensityUtil.dp2px(context, Float.parseFloat(parts[i].trim()));
        }
        config.leftMargin = margins[0];
        config.topMargin = margins[1];
        config.rightMargin = margins[2];
        config.bottomMargin = margins[3];
        return config;
    }

    /**
     * Matching is exact and case-sensitive, so "Bottom" or an empty word yields 0.
     */
    private static int gravityOf(String word) {
        switch (word) {
            case "top":
                return Gravity.TOP;
            case "bottom":
                return Gravity.BOTTOM;
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            case "center":
                return Gravity.CENTER;
            case "center_horizontal":
                return Gravity.CENTER_HORIZONTAL;
            case "center_vertical":
                return Gravity.CENTER_VERTICAL;
            default:
                return 0;
        }
    }

    /**
     * Gravity and margins (px) of a banner container.
     */
    public static class LayoutConfig {
        /**
         * Written only by loadLayoutConfig in the enclosing class; other code reads them through
         * the getters.
         */
        private int gravity;
        private int leftMargin;
        private int topMargin;
        private int rightMargin;
        private int bottomMargin;

        public int getGravity() {
            return gravity;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public int getBottomMargin() {
            return bottomMargin;
        }

        public int getLeftMargin() {
            return leftMargin;
        }

        public int getRightMargin() {
            return rightMargin;
        }

        @Override
        public String toString() {
            return "gravity=" + gravity + ", margin(left,top,right,bottom)=" + leftMargin + "," + topMargin + "," + rightMargin + "," + bottomMargin;
        }
    }
}
