/*
 * An AdEventListener subtype declaring nothing beyond the inherited events.
 */
package com.dalvilix.wd.huawei;

public interface BannerAdListener extends AdEventListener {
}
