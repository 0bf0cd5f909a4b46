// Stand-in for the vendor class ConsumeOwnedPurchaseResult: the (empty) answer to a consume.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
