// Stand-in for the vendor ad SDK class ImageInfo: one image of a native ad, given by its URL.
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {

    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
