// Stand-in for the vendor ad SDK class HiAd: a process-wide entry point that remembers the
// user-info switch, plus static knobs that tests use to shape the stand-in ads.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {

    private static final HiAd INSTANCE = new HiAd();

    private static volatile boolean userInfoEnabled = true;

    static volatile int nativeCreativeType = 103;
    static volatile boolean rewardAdExpired = false;
    static volatile boolean rewardAdValid = true;

    private HiAd() {
    }

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }

    public void initLog(boolean enable, int level) {
        // Nothing to log in the stand-in.
    }

    /** Last value given to enableUserInfo; true until it is first called. */
    public static boolean isUserInfoEnabled() {
        return userInfoEnabled;
    }

    /** For tests only: creative type of the native ads made by NativeAdLoader (default 103). */
    public static void setNativeCreativeType(int type) {
        nativeCreativeType = type;
    }

    /** For tests only: what IRewardAd.isExpired() returns (default false). */
    public static void setRewardAdExpired(boolean expired) {
        rewardAdExpired = expired;
    }

    /** For tests only: what IRewardAd.isValid() returns (default true). */
    public static void setRewardAdValid(boolean valid) {
        rewardAdValid = valid;
    }

    /** For tests only: restores all knobs and the user-info switch to their defaults. */
    public static void resetTestSettings() {
        nativeCreativeType = 103;
        rewardAdExpired = false;
        rewardAdValid = true;
        userInfoEnabled = true;
    }
}
