package com.dalvilix.wd;

import com.dalvilix.wd.huawei.WdSDKWrapper;

/**
 * The SDK singleton under the name that CWD uses.
 */
public class AdSdk {

    private AdSdk() {
    }

    public static SdkWrapperBase getInstance() {
        return WdSDKWrapper.getInstance();
    }
}
