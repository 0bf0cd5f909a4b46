// Stand-in for the vendor ad SDK interface InterstitialAdListener: interstitial ad callbacks.
package com.huawei.openalliance.ad.inter.listeners;

public interface InterstitialAdListener {

    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
