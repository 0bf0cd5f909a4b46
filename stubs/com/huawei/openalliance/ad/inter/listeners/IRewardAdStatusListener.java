// Stand-in for the vendor ad SDK interface IRewardAdStatusListener: callbacks while a reward ad
// is shown.
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {

    void onRewarded();

    void onAdError(int errorCode, int extra);

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onAdShown();
}
