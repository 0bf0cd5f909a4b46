/*
 * Wraps the HMS IapClient calls for owned purchases, product info, purchase intents and
 * consumption, plus starting a resolution screen from a Status. The three query methods hand their
 * Task to deliver with the caller's callback; consumeOwnedPurchase uses an internal callback that
 * only logs, so its outcome never reaches the caller. A null client never reaches the SDK: deliver
 * reports it synchronously as onError, while real results arrive later through the Task listeners.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

/**
 * IAP requests: each builds the request entity, calls the client and hands the outcome of the
 * task to the callback.
 */
public class IapHelper {
    private static final String TAG = "IapHelper";

    /**
     * 查询已购买的商品
     */
    public static void obtainOwnedPurchases(IapClient client, int priceType, String continuationToken, ResultCallback<OwnedPurchasesResult> callback) {
        Logger.e(TAG, "obtainOwnedPurchases---priceType:" + priceType);
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        // The token is set as given, null included; fetching further pages is left to the caller.
        req.setContinuationToken(continuationToken);
        // Only a non-null client is called; otherwise deliver receives null and fails the callback
        // at once, before this method returns.
        deliver(client == null ? null : client.obtainOwnedPurchases(req), callback);
    }

    /**
     * 查询商品信息
     */
    public static void obtainProductInfo(IapClient client, List<String> productIds, int priceType, ResultCallback<ProductInfoResult> callback) {
        Logger.e(TAG, "obtainProductInfo---productIds:" + productIds + ", priceType:" + priceType);
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        // The whole list goes into one request and is set without a null or empty check.
        req.setProductIds(productIds);
        deliver(client == null ? null : client.obtainProductInfo(req), callback);
    }

    /**
     * 创建购买页面
     */
    public static void createPurchaseIntent(IapClient client, String productId, int priceType, ResultCallback<PurchaseIntentResult> callback) {
        Logger.e(TAG, "createPurchaseIntent---productId:" + productId + ", priceType:" + priceType);
        PurchaseIntentReq req = new PurchaseIntentReq();
        // One product per intent; the payment screen itself is started separately through
        // startResolutionForResult.
        req.setProductId(productId);
        req.setPriceType(priceType);
        deliver(client == null ? null : client.createPurchaseIntent(req), callback);
    }

    /**
     * 消耗商品，只记录结果
     */
    public static void consumeOwnedPurchase(IapClient client, final String purchaseToken) {
        Logger.e(TAG, "consumeOwnedPurchase---purchaseToken:" + purchaseToken);
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // The callback is built here, so a failed consume is only logged and the caller gets no
        // signal.
        deliver(client == null ? null : client.consumeOwnedPurchase(req), new ResultCallback<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult data) {
                Logger.e(TAG, "consumeOwnedPurchase---success, purchaseToken:" + purchaseToken);
            }

            @Override
            public void onError(Exception e) {
                // When the client was null, e is the IllegalStateException from deliver, so its
                // message appears in this log line.
                Logger.e(TAG, "consumeOwnedPurchase---fail, purchaseToken:" + purchaseToken + ", " + e.getMessage());
            }
        });
    }

    /**
     * 拉起支付界面，结果回到activity的onActivityResult
     */
    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        // A null status is logged and ignored; there is no callback to report it to.
        if (status == null) {
            Logger.e(TAG, "startResolutionForResult---status为空");
            return;
        }
        try {
            // The requestCode comes back in onActivityResult, so it must differ from the host's
            // other request codes to be told apart.
            status.startResolutionForResult(activity, requestCode);
        } catch (Exception e) {
            // Any exception from the launch is only logged; the caller is not told that the screen
            // never opened.
            Logger.logException(TAG, "startResolutionForResult---拉起支付界面失败", e);
        }
    }

    /**
     * A null task (no client: initPay has not run) is reported as an error.
     */
    private static <T> void deliver(Task<T> task, final ResultCallback<T> callback) {
        // The callback must be non-null: both branches call it without a check.
        if (task == null) {
            callback.onError(new IllegalStateException("IapClient为空，请先调用initPay"));
            return;
        }
        // The Task calls one of these listeners when it finishes, on success or on failure.
        task.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }
}
