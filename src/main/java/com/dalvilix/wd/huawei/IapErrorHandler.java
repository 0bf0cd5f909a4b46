package com.dalvilix.wd.huawei;

import android.app.Activity;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.IapApiException;

/**
 * Reads the return code of a failed IAP request.
 */
public class IapErrorHandler {
    private static final String TAG = "IapErrorHandler";

    /**
     * @return the error's return code, or 0 when the error carries none
     */
    public static int handle(Activity activity, Exception e) {
        if (e instanceof IapApiException) {
            int returnCode = ((IapApiException) e).getStatusCode();
            Logger.e(TAG, "IapApiException, returnCode:" + returnCode);
            return returnCode;
        }
        if (e instanceof ApiException) {
            int returnCode = ((ApiException) e).getStatusCode();
            Logger.e(TAG, "ApiException, returnCode:" + returnCode);
            return returnCode;
        }
        Logger.e(TAG, "没有返回码的错误:" + (e == null ? null : e.getMessage()));
        return 0;
    }
}
