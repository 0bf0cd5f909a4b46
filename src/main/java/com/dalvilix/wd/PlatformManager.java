package com.dalvilix.wd;

import com.dalvilix.wd.huawei.WdSDKWrapper;

/**
 * The SDK singleton under the name that PlatformFacade uses.
 */
public class PlatformManager {

    private PlatformManager() {
    }

    public static SdkWrapperBase getInstance() {
        return WdSDKWrapper.getInstance();
    }
}
