// Stand-in for the vendor class ProductInfo: one product, known by its id.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
