// Stand-in for the vendor class JosApps: hands out the game-service init client and the update
// client. Static knobs let tests make init fail once and make update checks find something.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

public class JosApps {
    private static Integer nextInitFailure;
    private static ApkUpgradeInfo update;
    private static Integer updateStoreError;
    private static Integer marketStoreError;

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    static synchronized Integer takeInitFailure() {
        Integer code = nextInitFailure;
        nextInitFailure = null;
        return code;
    }

    static synchronized ApkUpgradeInfo getUpdate() {
        return update;
    }

    static synchronized Integer getUpdateStoreError() {
        return updateStoreError;
    }

    static synchronized Integer getMarketStoreError() {
        return marketStoreError;
    }

    // ---- test knobs ----

    public static synchronized void failNextInit(int code) {
        nextInitFailure = code;
    }

    public static synchronized void setUpdate(ApkUpgradeInfo info) {
        update = info;
    }

    public static synchronized void setUpdateStoreError(int code) {
        updateStoreError = code;
    }

    public static synchronized void setMarketStoreError(int code) {
        marketStoreError = code;
    }

    public static synchronized void reset() {
        nextInitFailure = null;
        update = null;
        updateStoreError = null;
        marketStoreError = null;
    }
}
