// Stand-in for the vendor class JosAppsClient: game-service init, which succeeds unless a test
// asked JosApps to fail the next one.
package com.huawei.hms.jos;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    private static final String TAG = "JosAppsClient";

    JosAppsClient() {
    }

    public Task<Void> init(AppParams params) {
        Integer failure = JosApps.takeInitFailure();
        if (failure != null) {
            Log.d(TAG, "init fails with " + failure);
            return Task.forException(new ApiException(new Status(failure)));
        }
        Log.d(TAG, "init succeeds");
        return Task.forResult(null);
    }
}
