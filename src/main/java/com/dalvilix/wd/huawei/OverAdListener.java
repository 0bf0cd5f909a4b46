/*
 * Adds no methods; it only gives AdEventListener another name.
 */
package com.dalvilix.wd.huawei;

public interface OverAdListener extends AdEventListener {
}
