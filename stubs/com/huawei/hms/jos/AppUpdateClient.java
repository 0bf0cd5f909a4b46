// Stand-in for the vendor class AppUpdateClient: an update check that answers from the JosApps
// knobs (no update by default) and a plain "new version" dialog that installs nothing.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static final String TAG = "AppUpdateClient";

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        final Integer updateStoreError = JosApps.getUpdateStoreError();
        final Integer marketStoreError = JosApps.getMarketStoreError();
        final ApkUpgradeInfo update = JosApps.getUpdate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (updateStoreError != null) {
                    callback.onUpdateStoreError(updateStoreError);
                } else if (marketStoreError != null) {
                    callback.onMarketStoreError(marketStoreError);
                } else {
                    Intent intent = new Intent();
                    if (update != null) {
                        intent.putExtra("updatesdk_update_info", update);
                    }
                    callback.onUpdateInfo(intent);
                }
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        String version = info == null ? null : info.getVersionName();
        Log.d(TAG, "showUpdateDialog: " + version + ", force=" + forceUpdate);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(version == null ? "" : version)
                .setCancelable(!forceUpdate)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "update chosen (nothing is installed)");
                        dialog.dismiss();
                    }
                });
        if (!forceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }
}
