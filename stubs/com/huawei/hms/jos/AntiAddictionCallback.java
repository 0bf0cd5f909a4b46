// Stand-in for the vendor interface AntiAddictionCallback: told when the game must close.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
