package com.dalvilix.wd.huawei;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers every delivered purchase token in its own preference file, so each purchase is
 * delivered once.
 */
public class PurchaseDeliveryStore {
    private static final String TAG = "PurchaseDeliveryStore";
    private static final String FILE_NAME = "wd_purchase_delivery";

    public static boolean isDelivered(Context context, String purchaseToken) {
        if (TextUtils.isEmpty(purchaseToken)) {
            return false;
        }
        return prefs(context).contains(purchaseToken);
    }

    /**
     * Records the token; written with commit so the record is on disk before the goods go out.
     *
     * @return true when recorded, false when the token was delivered already (or cannot be
     * recorded)
     */
    public static boolean deliver(Context context, String productId, String purchaseToken) {
        if (TextUtils.isEmpty(purchaseToken)) {
            Logger.e(TAG, "deliver---purchaseToken为空, productId:" + productId);
            return false;
        }
        if (isDelivered(context, purchaseToken)) {
            Logger.e(TAG, "deliver---已发放过, productId:" + productId);
            return false;
        }
        boolean recorded = prefs(context).edit().putString(purchaseToken, String.valueOf(productId)).commit();
        Logger.e(TAG, "deliver---productId:" + productId + ", recorded:" + recorded);
        return recorded;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
