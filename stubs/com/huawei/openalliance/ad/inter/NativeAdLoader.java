// Stand-in for the vendor ad SDK class NativeAdLoader: makes one native ad per non-empty slot id
// (title from the slot id, an image shipped with the stand-ins) and reports them on the main
// looper; with no usable slot id it fails with code 3.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String[] slotIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] slotIds) {
        this.slotIds = slotIds;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<INativeAd>> ads = new LinkedHashMap<String, List<INativeAd>>();
        if (slotIds != null) {
            for (String id : slotIds) {
                if (!TextUtils.isEmpty(id)) {
                    ads.put(id, Collections.<INativeAd>singletonList(new NativeAd(id, HiAd.nativeCreativeType)));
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

    /** The stand-in native ad, built from its slot id. */
    private static class NativeAd implements INativeAd {

        private final String title;
        private final int creativeType;
        private final List<ImageInfo> images;

        NativeAd(String slotId, int creativeType) {
            this.title = "Ad " + slotId;
            this.creativeType = creativeType;
            URL image = NativeAdLoader.class.getResource("/huawei_ad_image.png");
            this.images = Collections.singletonList(new ImageInfo(image == null ? null : image.toString()));
        }

        @Override
        public List<ImageInfo> getImageInfos() {
            return images;
        }

        @Override
        public int getCreativeType() {
            return creativeType;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getLabel() {
            return "广告";
        }
    }
}
