// Stand-in for the vendor class HuaweiMobileServicesUtil: remembers the application it is given.
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {
    private static Application application;

    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application app) {
        Log.d("HuaweiMobileServicesUtil", "setApplication");
        application = app;
    }
}
