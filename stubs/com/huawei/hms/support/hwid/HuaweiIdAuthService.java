// Stand-in for the vendor sign-in service: silent sign-in answers from the signed-in knob of
// HuaweiIdAuthManager; the sign-in screen is a plain Intent started for result.
package com.huawei.hms.support.hwid;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    private static final String TAG = "HuaweiIdAuthService";

    HuaweiIdAuthService() {
    }

    public Task<AuthHuaweiId> silentSignIn() {
        if (HuaweiIdAuthManager.isSignedIn()) {
            Log.d(TAG, "silentSignIn: signed in");
            return Task.forResult(new AuthHuaweiId("Player"));
        }
        Log.d(TAG, "silentSignIn: not signed in");
        return Task.forException(new ApiException(new Status(2002)));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
