// Stand-in for the vendor ad SDK view PPSBannerView: "loads" a banner for a non-empty ad id on
// the main looper and shows it as a coloured strip with the ad's title.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

/**
 * Unlike the SDK view, loadAd fetches nothing: for a non-empty ad id it fills the frame with a
 * blue strip as tall as the banner size and a centred "Ad <id>" title, else it reports error code
 * 3.
 */
public class PPSBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdListener adListener;
    private String adId;
    private BannerSize bannerSize = BannerSize.BANNER;

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.adListener = listener;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerSize(BannerSize size) {
        if (size != null) {
            this.bannerSize = size;
        }
    }

    public void loadAd() {
        final String id = adId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(3);
                    }
                    return;
                }
                showBanner("Ad " + id);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private void showBanner(String title) {
        float density = getResources().getDisplayMetrics().density;
        removeAllViews();
        setBackgroundColor(0xFF1565C0);
        setMinimumHeight((int) (bannerSize.getHeight() * density + 0.5f));
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (bannerSize.getHeight() * density + 0.5f), Gravity.CENTER));
    }
}
