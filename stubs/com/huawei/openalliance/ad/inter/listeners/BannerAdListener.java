// Stand-in for the vendor ad SDK interface BannerAdListener: banner ad callbacks.
package com.huawei.openalliance.ad.inter.listeners;

public interface BannerAdListener {

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdLoaded();
}
