// Stand-in for the vendor ad SDK interface IRewardAd: one loaded reward ad that can be shown.
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {

    boolean isExpired();

    boolean isValid();

    void show(Context context, IRewardAdStatusListener listener);

    void setMute(boolean mute);
}
