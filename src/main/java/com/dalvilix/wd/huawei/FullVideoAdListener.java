/*
 * Adds no methods; it only gives AdEventListener2 another name.
 */
package com.dalvilix.wd.huawei;

public interface FullVideoAdListener extends AdEventListener2 {
}
