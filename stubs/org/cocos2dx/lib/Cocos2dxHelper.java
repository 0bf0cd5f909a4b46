// Stand-in for the Cocos2d-x engine class Cocos2dxHelper: gives the running engine activity
// and runs work on the engine thread, which here is the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private static Cocos2dxActivity activity;

    private Cocos2dxHelper() {
    }

    static synchronized void setActivity(Cocos2dxActivity running) {
        activity = running;
    }

    public static synchronized Activity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
