/*
 * Runs runtime permission requests through one shared instance that remembers a single pending
 * callback. requestPermissions checks which permissions are missing and, when any are, stores the
 * callback and asks the system; the host activity must then pass the system's answer to
 * onRequestPermissionsResult, which takes and clears that callback before answering it.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers the callback once per request.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    /**
     * The same code is used for every request; onRequestPermissionsResult does not receive it and
     * cannot check it.
     */
    private static final int REQUEST_CODE = 1001;
    private static final PermissionManager instance = new PermissionManager();

    /**
     * Only one request is tracked; starting another before the answer replaces this one, and the
     * replaced callback is never called.
     */
    private PermissionCallback callback;

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * Granted permissions are not asked again; with none missing the callback is answered at once.
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionCallback.onGranted();
            return;
        }
        Logger.e(TAG, "requestPermissions---" + missing);
        // Stored before the system prompt, since the answer only comes back through
        // onRequestPermissionsResult.
        callback = permissionCallback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * An empty array returns true.
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        PermissionCallback pending = callback;
        if (pending == null) {
            return;
        }
        // Cleared before answering, so a repeated result is ignored and a callback that starts a
        // new request keeps its new entry.
        callback = null;
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant counts as refused: permissions [A, B] with grantResults [GRANTED]
            // ends in onDenied(B). An empty permissions array skips the loop and reports
            // onGranted.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                pending.onDenied(permissions[i]);
                return;
            }
        }
        pending.onGranted();
    }
}
