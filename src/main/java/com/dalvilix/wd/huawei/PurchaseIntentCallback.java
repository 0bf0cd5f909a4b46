/*
 * Receives the purchase-intent result as the second step of the pay chain. When the result or its
 * status is missing, it fails the pay through the wrapper's listener. Otherwise it starts the
 * payment screen with request code 4002, and WdSDKWrapper.onActivityResult handles that screen's
 * result. The wrapper, context, listener and activity are all reached through the
 * ProductInfoCallback it was built with.
 */
package com.dalvilix.wd.huawei;

import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

class PurchaseIntentCallback implements ResultCallback<PurchaseIntentResult> {

    final ProductInfoCallback productCallback;

    PurchaseIntentCallback(ProductInfoCallback productCallback) {
        this.productCallback = productCallback;
    }

    //IAP成功返回回调
    @Override
    public void onSuccess(PurchaseIntentResult result) {

        // 检查返回结果的非空性
        if (result == null) {
            Logger.e("WdSDKWrapper", "支付失败: purchaseIntentResult为空。");
            ToastUtil.show(productCallback.wrapper.mContext, "支付失败: purchaseIntentResult为空。");
            if (productCallback.wrapper.mPayListener != null) {
                productCallback.wrapper.mPayListener.onPayFail(productCallback.wrapper.mParam, "支付失败: purchaseIntentResult为空。");
            }
            return;
        }
        Status status = result.getStatus();
        if (status == null) {
            Logger.e("WdSDKWrapper", "支付失败: status为空。");
            ToastUtil.show(productCallback.wrapper.mContext, "支付失败: status为空。");
            if (productCallback.wrapper.mPayListener != null) {
                productCallback.wrapper.mPayListener.onPayFail(productCallback.wrapper.mParam, "支付失败: status为空。");
            }
            return;
        }
        // 引导用户进入Iap支付界面，请求码4002
        IapHelper.startResolutionForResult(productCallback.activity,
                status, 4002);
    }

    // IAP失败返回回调
    @Override
    public void onError(Exception e) {
        // An error code of 0 gets only IapErrorHandler's handling. For an already-owned product, a
        // restore query redelivers and consumes it. This path never sends onPayFail.
        int errCode = IapErrorHandler.handle(productCallback.activity, e);
        if (errCode != 0) {
            Logger.e("WdSDKWrapper", "createPurchaseIntent, returnCode: " + errCode);
            // 60051: 商品已拥有，需要补单
            if (errCode == 60051) {
                productCallback.wrapper.queryPurchases(productCallback.activity, null);
            }
        }
    }
}
