package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Base of the managers watched to the end (reward video): ad slot, openId, index and limit from
 * the init call, and the switch data.
 */
public abstract class BaseAdManager2 {

    protected WeakReference<Activity> activityRef;
    protected String slotId;
    protected String openId;
    protected int posId;
    protected AdEventListener2 adListener;
    protected boolean adReady;
    protected boolean adConfigLoaded;
    protected AdConfig adConfig;

    /**
     * @param slotId   广告位ID
     * @param openId   广告开关ID
     * @param limit    展示次数上限，-1为不限
     * @param position 广告序号，回调时回传
     */
    protected void setup(Activity activity, String slotId, String openId, int limit, int position) {
        this.activityRef = new WeakReference<>(activity);
        this.slotId = slotId;
        this.openId = openId;
        this.posId = position;
        this.adConfig = new AdConfig(limit);
        final Context appContext = activity.getApplicationContext();
        AdSettings.whenLoaded(new Runnable() {
            @Override
            public void run() {
                adConfig.load(appContext, openId);
                adConfigLoaded = true;
                init();
            }
        });
    }

    /**
     * The SDK hands these managers an AdEventListener2.
     */
    public void setAdListener(AdEventListener listener) {
        this.adListener = (AdEventListener2) listener;
    }

    public abstract void init();

    public abstract void loadAd();

    public abstract boolean show();

    public abstract void release();
}
