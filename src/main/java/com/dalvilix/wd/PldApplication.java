package com.dalvilix.wd;

import android.app.Application;

/**
 * Application of the game: initialises the SDK's application part, so the SDK has its context
 * before the splash page asks for permissions.
 */
public class PldApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdSdk.getInstance().initApplication(this, false);
    }
}
