/*
 * Static helpers over PackageManager, the config source, permissions and the process. getMetaData
 * and getPackageInfo return null, and getRequestedPermissions an empty array, when the package
 * lookup throws NameNotFoundException, which is logged through Logger. getConfigString delegates
 * to the ConfigManager instance for the context, and requestPermissions takes its list from
 * WdSDKWrapper. exit and exitApp finish the activity's task affinity and then kill the current
 * process.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;

/**
 * App-level helpers: manifest meta-data, the config sources, package info, permissions and exit.
 */
public class AppHelper {
    private static final String TAG = "AppHelper";
    private static final int REQUEST_PERMISSIONS = 1000;

    /**
     * @return the application meta-data value as text, or null when it is absent
     */
    public static String getMetaData(Context context, String key) {
        try {
            // The GET_META_DATA flag is needed; without it metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // An absent key and a key whose value is null both give null.
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // Values such as "true" or "320" arrive as Boolean or Integer.
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(TAG, "getMetaData---" + key, e);
            return null;
        }
    }

    public static String getConfigString(Context context, String key) {
        return ConfigManager.getInstance(context).getString(key);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 fetch only the basic fields; a package that is not installed gives null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(TAG, "getPackageInfo---" + packageName, e);
            return null;
        }
    }

    /**
     * @return the permissions that the manifest asks for
     */
    public static String[] getRequestedPermissions(Context context) {
        try {
            String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest asks for none, so callers get an
            // array in every case.
            return permissions == null ? new String[0] : permissions;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(TAG, "getRequestedPermissions", e);
            return new String[0];
        }
    }

    /**
     * Asks for the SDK's permissions; the answer reaches the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity) {
        // Request code 1000 marks this request in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, WdSDKWrapper.getInstance().getPermissionsArrays(), REQUEST_PERMISSIONS);
    }

    public static void exit(Activity activity) {
        // The activities of the task are asked to finish before exitGame kills the process.
        activity.finishAffinity();
        exitGame(activity);
    }

    public static void exitApp(Activity activity) {
        exit(activity);
    }

    public static void exitGame(Context context) {
        Logger.e(TAG, "exit");
        // Ends this process at once, so code after a call to exitGame does not run; the context
        // argument is not used.
        Process.killProcess(Process.myPid());
    }
}
