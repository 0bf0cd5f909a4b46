package com.dalvilix.wd.huawei;

/**
 * Events of one ad placement; each carries the index that the init call gave.
 */
public interface AdEventListener {
    void onAdReady(int param);

    void onAdShow(int param);

    void onAdClose(int param);

    void onAdClick(int param);

    /**
     * @param msg "code,message"
     */
    void onAdFailed(int param, String msg);
}
