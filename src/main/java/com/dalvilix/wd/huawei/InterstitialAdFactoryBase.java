/*
 * Turns the BaseAdManager hooks into a simpler subclass contract. init keeps slotId as adId and
 * key as param, onSettingsLoaded marks loaded and then calls initAd, and show, dismiss and
 * requestAd forward to showAd, destroy and loadAd.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;

/**
 * A BaseAdManager whose ad is made in initAd() once the switch data has arrived.
 */
public abstract class InterstitialAdFactoryBase extends BaseAdManager {

    protected String adId;
    protected int param;
    protected boolean loaded;

    @Override
    protected void init(Activity activity, String slotId, String openId, int key, int limit) {
        super.init(activity, slotId, openId, key, limit);
        adId = slotId;
        param = key;
    }

    @Override
    protected void onSettingsLoaded() {
        super.onSettingsLoaded();
        // Set first so that initAd already sees loaded as true.
        loaded = true;
        initAd();
    }

    public abstract void initAd();

    public abstract boolean showAd();

    public abstract void destroy();

    @Override
    public boolean show() {
        return showAd();
    }

    @Override
    public void dismiss() {
        destroy();
    }

    @Override
    public void requestAd() {
        loadAd();
    }
}
