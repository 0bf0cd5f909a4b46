// Stand-in for the vendor ad SDK interface INativeAd: the data of one native ad.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {

    List<ImageInfo> getImageInfos();

    int getCreativeType();

    String getTitle();

    String getLabel();
}
