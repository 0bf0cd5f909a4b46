// Stand-in for the vendor ad SDK class RewardAdLoader: makes one reward ad per non-empty slot id
// and reports them on the main looper; with no usable slot id it fails with code 3.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds reward ads locally instead of requesting them from the SDK's server, and the deviceType
 * and test arguments of loadAds are ignored.
 */
public class RewardAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String[] slotIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] slotIds) {
        this.slotIds = slotIds;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<IRewardAd>> ads = new LinkedHashMap<String, List<IRewardAd>>();
        if (slotIds != null) {
            for (String id : slotIds) {
                if (!TextUtils.isEmpty(id)) {
                    ads.put(id, Collections.<IRewardAd>singletonList(new RewardAd()));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ads.isEmpty()) {
                    listener.onAdFailed(3);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }

    /** The stand-in reward ad: shown at once, completed, rewarded and closed 3 s later. */
    private static class RewardAd implements IRewardAd {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean mute;

        @Override
        public boolean isExpired() {
            return HiAd.rewardAdExpired;
        }

        @Override
        public boolean isValid() {
            return HiAd.rewardAdValid;
        }

        /**
         * Plays no ad: shown is posted at once, and completed, rewarded and closed follow after a
         * fixed 3 s whatever the user does; setMute is stored but has no effect.
         */
        @Override
        public void show(Context context, final IRewardAdStatusListener statusListener) {
            if (statusListener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    statusListener.onAdShown();
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusListener.onAdCompleted();
                    statusListener.onRewarded();
                    statusListener.onAdClosed();
                }
            }, 3000);
        }

        @Override
        public void setMute(boolean mute) {
            this.mute = mute;
        }
    }
}
