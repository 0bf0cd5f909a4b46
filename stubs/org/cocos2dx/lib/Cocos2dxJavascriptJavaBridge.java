// Stand-in for the Cocos2d-x engine class Cocos2dxJavascriptJavaBridge: logs and records each
// script the project asks the engine to run, so tests can read them back.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> evaluated = new ArrayList<String>();

    private Cocos2dxJavascriptJavaBridge() {
    }

    public static int evalString(String script) {
        Log.d("Cocos2dxJsBridge", "evalString " + script);
        synchronized (evaluated) {
            evaluated.add(script);
        }
        return 0;
    }

    // ---- test queries ----

    public static List<String> getEvaluated() {
        synchronized (evaluated) {
            return new ArrayList<String>(evaluated);
        }
    }

    public static void clearEvaluated() {
        synchronized (evaluated) {
            evaluated.clear();
        }
    }
}
