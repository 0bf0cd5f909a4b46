// Stand-in for the vendor class Status: a result code, optionally with an Intent that
// resolves it (for example the purchase screen), started for result on request.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Status {
    private static final String TAG = "Status";

    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        if (resolution == null) {
            Log.w(TAG, "startResolutionForResult: no resolution for status " + statusCode);
            return;
        }
        activity.startActivityForResult(resolution, requestCode);
    }
}
