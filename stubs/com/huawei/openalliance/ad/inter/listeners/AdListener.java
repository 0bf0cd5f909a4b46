// Stand-in for the vendor ad SDK interface AdListener: splash ad callbacks.
package com.huawei.openalliance.ad.inter.listeners;

public interface AdListener {

    void onAdDismissed();

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();
}
