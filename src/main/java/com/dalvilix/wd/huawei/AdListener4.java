/*
 * An AdEventListener subtype that adds no events of its own.
 */
package com.dalvilix.wd.huawei;

public interface AdListener4 extends AdEventListener {
}
