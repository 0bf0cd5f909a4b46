// Stand-in for the vendor class IapClient: an in-app purchase service that never charges.
// By default nothing is owned, product queries echo the asked ids and the purchase screen
// is a plain Intent. Static knobs let tests change the answers.
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    private static final String TAG = "IapClient";

    private static List<String> ownedData = new ArrayList<String>();
    private static List<String> ownedSignatures = new ArrayList<String>();
    private static Task<ProductInfoResult> nextProductInfo;
    private static Task<PurchaseIntentResult> nextPurchaseIntent;
    private static final List<String> consumedTokens = new ArrayList<String>();

    IapClient(Context context) {
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        OwnedPurchasesResult result = new OwnedPurchasesResult();
        synchronized (IapClient.class) {
            result.setInAppPurchaseDataList(new ArrayList<String>(ownedData));
            result.setInAppSignature(new ArrayList<String>(ownedSignatures));
        }
        result.setContinuationToken(null);
        Log.d(TAG, "obtainOwnedPurchases: " + result.getInAppPurchaseDataList().size() + " item(s)");
        return Task.forResult(result);
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        synchronized (IapClient.class) {
            if (nextProductInfo != null) {
                Task<ProductInfoResult> answer = nextProductInfo;
                nextProductInfo = null;
                return answer;
            }
        }
        List<ProductInfo> infos = new ArrayList<ProductInfo>();
        if (req != null && req.getProductIds() != null) {
            for (String id : req.getProductIds()) {
                ProductInfo info = new ProductInfo();
                info.setProductId(id);
                infos.add(info);
            }
        }
        ProductInfoResult result = new ProductInfoResult();
        result.setProductInfoList(infos);
        Log.d(TAG, "obtainProductInfo: " + infos.size() + " product(s)");
        return Task.forResult(result);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        synchronized (IapClient.class) {
            if (nextPurchaseIntent != null) {
                Task<PurchaseIntentResult> answer = nextPurchaseIntent;
                nextPurchaseIntent = null;
                return answer;
            }
        }
        Intent intent = new Intent("com.huawei.hms.iap.action.PURCHASE");
        intent.putExtra("productId", req == null ? null : req.getProductId());
        PurchaseIntentResult result = new PurchaseIntentResult();
        result.setStatus(new Status(0, intent));
        Log.d(TAG, "createPurchaseIntent: " + (req == null ? null : req.getProductId()));
        return Task.forResult(result);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String token = req == null ? null : req.getPurchaseToken();
        synchronized (IapClient.class) {
            consumedTokens.add(token);
        }
        Log.d(TAG, "consumeOwnedPurchase: " + token);
        return Task.forResult(new ConsumeOwnedPurchaseResult());
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseResultInfo info = new PurchaseResultInfo();
        if (data == null) {
            info.setReturnCode(-1);
            return info;
        }
        info.setReturnCode(data.getIntExtra("returnCode", -1));
        info.setInAppPurchaseData(data.getStringExtra("inAppPurchaseData"));
        info.setInAppDataSignature(data.getStringExtra("inAppDataSignature"));
        return info;
    }

    // ---- test knobs ----

    public static synchronized void setOwnedPurchases(List<String> data, List<String> signatures) {
        ownedData = data == null ? new ArrayList<String>() : new ArrayList<String>(data);
        ownedSignatures = signatures == null ? new ArrayList<String>() : new ArrayList<String>(signatures);
    }

    public static synchronized void answerNextProductInfo(Task<ProductInfoResult> answer) {
        nextProductInfo = answer;
    }

    public static synchronized void answerNextPurchaseIntent(Task<PurchaseIntentResult> answer) {
        nextPurchaseIntent = answer;
    }

    public static synchronized List<String> getConsumedTokens() {
        return new ArrayList<String>(consumedTokens);
    }

    public static synchronized void reset() {
        ownedData = new ArrayList<String>();
        ownedSignatures = new ArrayList<String>();
        nextProductInfo = null;
        nextPurchaseIntent = null;
        consumedTokens.clear();
    }
}
