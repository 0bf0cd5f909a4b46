/*
 * Follows SplashAdActivity from launch: with no stored agreement it shows the protocol dialog;
 * confirming stores agree_protocol in huawei_wd_sdk, granting the requested permissions then runs
 * the SDK activity init, and after the splash time CWD4Huawei starts and the splash finishes. With
 * the agreement already stored the dialog is skipped, and cancelling kills the process without
 * storing agreement.
 */
package com.dalvilix.wd.huawei;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.dalvilix.wd.WdTestBase;
import com.dalvilix.wd.huawei.platform.CWD4Huawei;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends WdTestBase {

    @Test
    public void agreeingLeadsThroughPermissionsInitAndSplashToTheGame() {
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog);
        assertEquals("WD游戏用户协议与隐私政策", ((TextView) dialog.findViewById(R.id.tv_uniform_dialog_title)).getText().toString());

        dialog.findViewById(R.id.btn_uniform_dialog_confirm).performClick();
        assertTrue((Boolean) SpUtils.get(app, "huawei_wd_sdk", "agree_protocol", false));
        // Agreement alone does not run the activity init; it waits for the permission answer.
        assertFalse(WdSDKWrapper.getInstance().hasInitActivity());
        grantRequestedPermissions(splash.get());
        assertTrue(WdSDKWrapper.getInstance().hasInitActivity());

        // Nothing starts during the first 1000 ms, and by 4000 ms in all the game has been
        // started.
        advance(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        advance(3000);
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(CWD4Huawei.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aLaterLaunchSkipsTheDialogAndAnUnusableSplashIdGoesStraightOn() {
        SpUtils.put(app, "huawei_wd_sdk", "agree_protocol", true);
        // The added config source returns a splashAd_id the splash cannot use, so once permissions
        // are granted the game starts at once, with no clock advance.
        ConfigManager.getInstance(app).addSource(new AssetConfigSource(app) {
            @Override
            public java.io.InputStream openStream(android.content.Context context) {
                return new java.io.ByteArrayInputStream("{\"splashAd_id\":\"X*slot\"}".getBytes());
            }
        });
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        grantRequestedPermissions(splash.get());

        assertEquals(CWD4Huawei.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheProtocolEndsTheProcess() {
        Robolectric.buildActivity(SplashAdActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_uniform_dialog_cancel).performClick();

        // Robolectric records the kill instead of ending the JVM, so checking the pid shows it
        // happened.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse((Boolean) SpUtils.get(app, "huawei_wd_sdk", "agree_protocol", false));
    }
}
