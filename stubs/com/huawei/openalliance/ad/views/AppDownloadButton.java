// Stand-in for the vendor ad SDK view AppDownloadButton: a button bound to a native ad that
// shows a download label.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class AppDownloadButton extends Button {

    private INativeAd nativeAd;

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setNativeAd(INativeAd ad) {
        this.nativeAd = ad;
    }

    public void refreshStatus() {
        setText("下载");
    }
}
