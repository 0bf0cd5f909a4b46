package com.dalvilix.wd.huawei;

import android.content.Context;

/**
 * The switch data of one manager. The show limit is the one the init call gave; switch,
 * probability and close come from the SDK settings store once load() has run, and are on, 1 and
 * on before that or when absent.
 */
public class AdConfig {

    private static final String PREF_FILE = "setting_wd_pref_file";

    private final int limit;
    private boolean switchOn = true;
    private float probability = 1f;
    private boolean closeEnabled = true;

    /**
     * @param limit 展示次数上限，-1为不限
     */
    public AdConfig(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isSwitchOff() {
        return !switchOn;
    }

    public float getProbability() {
        return probability;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    /**
     * Reads the keys openId + "_switch" (1 = on), openId + "_probability" and openId + "_close"
     * (1 = on).
     */
    public void load(Context context, String openId) {
        switchOn = (Integer) SpUtils.get(context, PREF_FILE, openId + "_switch", 1) == 1;
        probability = (Float) SpUtils.get(context, PREF_FILE, openId + "_probability", 1f);
        closeEnabled = (Integer) SpUtils.get(context, PREF_FILE, openId + "_close", 1) == 1;
    }
}
