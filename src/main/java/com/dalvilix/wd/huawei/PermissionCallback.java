package com.dalvilix.wd.huawei;

/**
 * Answer to one permission request; called once per request.
 */
public interface PermissionCallback {
    void onGranted();

    /**
     * @param permission the first permission that was refused
     */
    void onDenied(String permission);
}
