// Stand-in for the vendor class HuaweiIdAuthManager: hands out the sign-in service. By default
// the player is signed in; a static knob lets tests sign the player out.
package com.huawei.hms.support.hwid;

import android.app.Activity;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthManager {
    private static boolean signedIn = true;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    static synchronized boolean isSignedIn() {
        return signedIn;
    }

    // ---- test knobs ----

    public static synchronized void setSignedIn(boolean value) {
        signedIn = value;
    }

    public static synchronized void reset() {
        signedIn = true;
    }
}
