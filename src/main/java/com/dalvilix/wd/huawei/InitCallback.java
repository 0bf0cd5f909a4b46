/*
 * Adds no methods; it only gives ActivityListener another name.
 */
package com.dalvilix.wd.huawei;

public interface InitCallback extends ActivityListener {
}
