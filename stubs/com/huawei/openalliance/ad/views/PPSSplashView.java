// Stand-in for the vendor ad SDK view PPSSplashView: a frame that "loads" a splash ad for its
// slot parameter, reporting loaded and, 3 s later, dismissed on the main looper.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

/**
 * Unlike the SDK view, no ad is fetched and the slogan, logo and media-name settings are stored
 * but never drawn; a successful load only colours the frame and reports loaded, then dismissed
 * after a fixed 3 s.
 */
public class PPSSplashView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSlotParam adSlotParam;
    private AdListener adListener;
    private int sloganResId;
    private View logo;
    private int logoResId;
    private int mediaNameResId;

    public PPSSplashView(Context context) {
        super(context);
    }

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setSloganResId(int resId) {
        this.sloganResId = resId;
    }

    public void setLogo(View logo) {
        this.logo = logo;
    }

    public void setLogoResId(int resId) {
        this.logoResId = resId;
    }

    public void setMediaNameResId(int resId) {
        this.mediaNameResId = resId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Fails with code 3 when there is no slot parameter or it has no non-empty ad id. */
    public void loadAd() {
        final boolean ok = hasAdId(adSlotParam);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(3);
                    }
                    return;
                }
                setBackgroundColor(0xFF00897B);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            adListener.onAdDismissed();
                        }
                    }
                }, 3000);
            }
        });
    }

    private static boolean hasAdId(AdSlotParam param) {
        if (param == null || param.getAdIds() == null) {
            return false;
        }
        for (String id : param.getAdIds()) {
            if (!TextUtils.isEmpty(id)) {
                return true;
            }
        }
        return false;
    }
}
