// Stand-in for the vendor class BuoyClient: the floating game-center button, here only a
// shown/hidden flag that tests can query.
package com.huawei.hms.jos.games;

import android.util.Log;

public class BuoyClient {
    private static boolean shown;

    BuoyClient() {
    }

    public void showFloatWindow() {
        Log.d("BuoyClient", "showFloatWindow");
        setShown(true);
    }

    public void hideFloatWindow() {
        Log.d("BuoyClient", "hideFloatWindow");
        setShown(false);
    }

    private static synchronized void setShown(boolean value) {
        shown = value;
    }

    static void resetShown() {
        setShown(false);
    }

    // ---- test query ----

    public static synchronized boolean isFloatWindowShown() {
        return shown;
    }
}
