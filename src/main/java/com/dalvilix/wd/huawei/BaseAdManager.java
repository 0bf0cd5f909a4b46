package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Base of the managers shown on request (native interstitial, interstitial): ad slot, openId,
 * index and limit from the init call, and the switch data.
 */
public abstract class BaseAdManager {

    protected WeakReference<Activity> activityRef;
    protected String slotId;
    protected String openId;
    protected int key;
    protected AdEventListener listener;
    protected AdConfig adConfig;
    protected boolean settingsLoaded;

    /**
     * @param slotId 广告位ID
     * @param openId 广告开关ID
     * @param key    广告序号，回调时回传
     * @param limit  展示次数上限，-1为不限
     */
    protected void init(Activity activity, String slotId, String openId, int key, int limit) {
        this.activityRef = new WeakReference<>(activity);
        this.slotId = slotId;
        this.openId = openId;
        this.key = key;
        this.adConfig = new AdConfig(limit);
        final Context appContext = activity.getApplicationContext();
        AdSettings.whenLoaded(new Runnable() {
            @Override
            public void run() {
                adConfig.load(appContext, BaseAdManager.this.openId);
                onSettingsLoaded();
            }
        });
    }

    /**
     * Runs on the main looper when the switch data has arrived.
     */
    protected void onSettingsLoaded() {
        settingsLoaded = true;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public abstract void loadAd();

    public abstract void requestAd();

    public abstract boolean show();

    public abstract void dismiss();
}
