/*
 * Shared Robolectric base for the SDK tests: each test gets the runtime's application, and
 * afterwards resetStatics copies each non-static field of a newly built WdSDKWrapper onto the live
 * singleton and clears the static recorders of the billing, account, game, ad, Unity and Cocos2d-x
 * classes, so nothing carries into the next test in the same sandbox. The helpers drive the main
 * looper: advance moves its clock, scripts idles it before reading what was evaluated, and
 * grantRequestedPermissions answers the last permission request as granted.
 */
package com.dalvilix.wd;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalvilix.wd.huawei.AdSettings;
import com.dalvilix.wd.huawei.WdSDKWrapper;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.openalliance.ad.inter.HiAd;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh application; the SDK singleton and the stand-ins keep static state
 * inside one sandbox, so they are set back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WdTestBase {
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetStatics() throws Exception {
        // The singleton object itself is kept and only its fields are overwritten, so any
        // reference obtained through getInstance stays the same object with fresh contents.
        WdSDKWrapper sdk = WdSDKWrapper.getInstance();
        Constructor<WdSDKWrapper> constructor = WdSDKWrapper.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        WdSDKWrapper fresh = constructor.newInstance();
        // Walking up to, but not including, Object resets inherited fields too; static fields are
        // skipped because copying them from one instance to another would change nothing.
        for (Class<?> type = WdSDKWrapper.class; type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(sdk, field.get(fresh));
                }
            }
        }
        // AdSettings.pending is static, so it is read with a null receiver and cleared in place,
        // which keeps the same list object.
        Field pending = AdSettings.class.getDeclaredField("pending");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        IapClient.reset();
        HuaweiIdAuthManager.reset();
        JosApps.reset();
        Games.reset();
        HiAd.resetTestSettings();
        UnityPlayer.clearMessages();
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
    }

    /** Runs the main looper's clock forward. */
    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Grants the activity's last permission request (the screen it opened) and hands the answer to the activity. */
    protected void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission screen is recorded as a started activity; taking it off the queue here
        // keeps a later getNextStartedActivity call from returning it, as LaunchTest expects the
        // next one to be the game.
        shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The results array must match requestedPermissions in length, with one granted entry per
        // permission.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The scripts that the Cocos2d-x engine evaluated, after the engine thread ran. */
    protected static List<String> scripts() {
        // Idling runs every task already due on the main looper, so scripts posted to it are
        // evaluated before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxJavascriptJavaBridge.getEvaluated();
    }
}
