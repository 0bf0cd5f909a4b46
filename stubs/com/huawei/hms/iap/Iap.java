// Stand-in for the vendor class Iap: hands out the in-app purchase client.
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }
}
