/*
 * Handles the result of the product-info query that WdSDKWrapper.pay starts. On success it checks
 * the result, the product list and the list's first entry. It reports each missing piece with a
 * toast and onPayFail, carrying the wrapper's current mParam. Only the first product is used, even
 * if more come back. It then asks for a purchase intent for that product ID through the wrapper's
 * IAP client, handing itself to PurchaseIntentCallback. On error it passes the exception to
 * IapErrorHandler and reports failure.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;

import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;

import java.util.List;

class ProductInfoCallback implements ResultCallback<ProductInfoResult> {

    /**
     * PurchaseIntentCallback reads both fields through this object and keeps no copies of its own.
     */
    final WdSDKWrapper wrapper;
    final Activity activity;

    ProductInfoCallback(WdSDKWrapper wrapper, Activity activity) {
        this.wrapper = wrapper;
        this.activity = activity;
    }

    //IAP成功返回回调
    @Override
    public void onSuccess(ProductInfoResult result) {
        Logger.e("WdSDKWrapper", "获取商品信息---onSuccess");
        //检查返回结果的非空性
        if (result == null) {
            Logger.e("WdSDKWrapper", "获取商品信息失败:productInfoResult为空。");
            ToastUtil.show(wrapper.mContext, "获取商品信息失败:productInfoResult为空。");
            if (wrapper.mPayListener != null) {
                wrapper.mPayListener.onPayFail(wrapper.mParam, "获取商品信息失败:productInfoResult为空。");
            }
            return;
        }

        //获取商品列表
        List<ProductInfo> productList = result.getProductInfoList();
        if (productList == null || productList.isEmpty()) {
            Logger.e("WdSDKWrapper", "获取商品信息失败: productInfoList为空。");
            ToastUtil.show(wrapper.mContext, "获取商品信息失败: productInfoList为空。");
            if (wrapper.mPayListener != null) {
                wrapper.mPayListener.onPayFail(wrapper.mParam, "获取商品信息失败: productInfoList为空。");
            }
            return;
        }

        //提取商品
        ProductInfo productInfo = productList.get(0);
        if (productInfo == null) {
            Logger.e("WdSDKWrapper", "获取商品信息失败: productInfo为空。");
            ToastUtil.show(wrapper.mContext, "获取商品信息失败: productInfo为空。");
            if (wrapper.mPayListener != null) {
                wrapper.mPayListener.onPayFail(wrapper.mParam, "获取商品信息失败: productInfo为空。");
            }
            return;
        }

        // 创建购买界面
        String productId = productInfo.getProductId();

        // The product ID comes from the returned record, not from the ID that was passed to pay.
        IapHelper.createPurchaseIntent(wrapper.mClient, productId,
                0, new PurchaseIntentCallback(this));
    }

    //IAP失败返回回调
    @Override
    public void onError(Exception e) {
        Logger.e("WdSDKWrapper", "获取商品信息---onFail:" + e.getMessage());
        IapErrorHandler.handle(activity, e);
        if (wrapper.mPayListener != null) {
            wrapper.mPayListener.onPayFail(wrapper.mParam, "获取商品信息---onFail:" + e.getMessage());
        }
    }
}
