// Stand-in for the Cocos2d-x engine class Cocos2dxHelper: gives the running engine activity
// (e) and runs work on the engine thread (a), which here is the main looper.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private static Cocos2dxActivity activity;

    private Cocos2dxHelper() {
    }

    static synchronized void setActivity(Cocos2dxActivity running) {
        activity = running;
    }

    public static synchronized Cocos2dxActivity e() {
        return activity;
    }

    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
