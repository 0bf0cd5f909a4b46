// Stand-in for the vendor ad SDK view PPSNativeView: the container a native ad is registered
// with; it reports the ad as shown on the next main-looper turn and passes clicks on.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class PPSNativeView extends RelativeLayout {

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    public interface OnNativeAdStatusChangedListener {
        void onStatusChanged();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private INativeAd nativeAd;
    private OnNativeAdClickListener clickListener;
    private OnNativeAdStatusChangedListener statusListener;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the ad; the status listener hears "ad shown" once, on the next main-looper turn. */
    public void register(INativeAd ad) {
        this.nativeAd = ad;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onStatusChanged();
                }
            }
        });
    }

    /** Every stand-in ad is an app download ad, so this succeeds once an ad is registered. */
    public boolean register(AppDownloadButton button) {
        if (button == null || nativeAd == null) {
            return false;
        }
        button.setNativeAd(nativeAd);
        return true;
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnNativeAdStatusChangedListener(OnNativeAdStatusChangedListener listener) {
        this.statusListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickListener != null) {
            clickListener.onClick(this);
            return true;
        }
        return handled;
    }
}
