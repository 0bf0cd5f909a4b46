package com.dalvilix.wd.huawei;

/**
 * Ad events of the kinds that can be watched to the end (reward video, full-screen video).
 */
public interface AdEventListener2 extends AdEventListener {
    void onAdComplete(int param);
}
