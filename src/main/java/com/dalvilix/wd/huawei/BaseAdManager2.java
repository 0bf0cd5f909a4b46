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
     * The names follow the builder; the values are: appId the ad slot, slotId the openId,
     * adCount the show limit (-1 = none), orientation the index.
     */
    protected void setup(Activity activity, String appId, String slotId, int adCount, int orientation) {
        this.activityRef = new WeakReference<>(activity);
        this.slotId = appId;
        this.openId = slotId;
        this.posId = orientation;
        this.adConfig = new AdConfig(adCount);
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
