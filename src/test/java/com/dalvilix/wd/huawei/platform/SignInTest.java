/*
 * Drives the sign-in and real-name check that both game activities run after start-up, the Cocos
 * one (CWD4Huawei) and the Unity one (UWD4Huawei), under Robolectric, with JosApps, Games,
 * HuaweiIdAuthManager and BuoyClient set up by each test. A test builds an activity, moves the
 * clock with advance and reads the result the game sent to its engine: an onVerified('...') script
 * for Cocos, or an ADS/onVerified message for Unity. Results are JSON with a code and a msg, for
 * example 401 for an adult and 403 for a minor. The recorders for scripts, Unity messages, dialogs
 * and killed processes keep their contents between activities, so run clears them first.
 */
package com.dalvilix.wd.huawei.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;

import com.dalvilix.wd.WdTestBase;
import com.dalvilix.wd.huawei.R;
import com.dalvilix.wd.huawei.SpUtils;
import com.dalvilix.wd.huawei.WdSDKWrapper;
import com.dalvilix.wd.platform.CWD;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends WdTestBase {
    /**
     * Each behaviour test loops over both activity types, so each rule is checked for both the
     * Cocos bridge and the Unity bridge.
     */
    private static final List<Class<? extends Activity>> GAMES = Arrays.asList(CWD4Huawei.class, UWD4Huawei.class);
    /**
     * The result for the default signed-in adult account, expected wherever a flow ends normally.
     */
    private static final List<String> ADULT = result(401, "0");

    /**
     * The activity from the last run, kept so later steps can read the activities it started and
     * whether it is finishing.
     */
    private Activity game;

    /** Starts a game activity on a clean record, runs the clock past the 3 s delay and returns its onVerified results. */
    private List<String> run(Class<? extends Activity> type) {
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        UnityPlayer.clearMessages();
        ShadowAlertDialog.reset();
        ShadowProcess.clearKilledProcesses();
        game = Robolectric.buildActivity(type).setup().get();
        advance(3000);
        return verified();
    }

    /** The onVerified results that reached either engine. */
    private static List<String> verified() {
        List<String> results = new ArrayList<>();
        for (String script : scripts()) {
            if (script.startsWith("onVerified('")) {
                // Keeps the text between onVerified(' and the closing '). The prefix onVerified('
                // is 12 characters long, and the final 2 characters are ').
                results.add(script.substring(12, script.length() - 2));
            }
        }
        for (String[] message : UnityPlayer.getMessages()) {
            // Unity messages are {object, method, argument}, and every onVerified message must go
            // to the ADS object.
            if (message[1].equals("onVerified")) {
                assertEquals("ADS", message[0]);
                results.add(message[2]);
            }
        }
        return results;
    }

    /**
     * Builds the one-element list that verified() gives for a single report; for example,
     * result(403, "0") is [{"code":403,"msg":"0"}].
     */
    private static List<String> result(int code, String msg) {
        return Collections.singletonList("{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
    }

    /**
     * Checks that the newest dialog has this title and the text of the given string resource, then
     * returns it so a test can press a button.
     */
    private AlertDialog dialog(String title, int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Called so that work the click schedules for now has run before the next assertion.
        advance(0);
    }

    /**
     * Builds the Intent the sign-in screen returns, with the auth result as JSON under
     * HUAWEIID_SIGNIN_RESULT. Below, status 0 comes back with RESULT_OK and 2012 with
     * RESULT_CANCELED.
     */
    private static Intent signInResult(int status) {
        HuaweiIdAuthResult result = new HuaweiIdAuthResult();
        result.setStatus(new Status(status));
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result.toJson());
    }

    @Test
    public void theCocosGameReportsTheSignedInAdultThreeSecondsAfterCreation() {
        Robolectric.buildActivity(CWD4Huawei.class).setup();
        // At 2800 ms the 3 s delay has not yet passed, so nothing is reported; 200 ms more reaches
        // 3000 ms, and the adult result appears.
        advance(2800);
        assertTrue(verified().isEmpty());
        advance(200);
        assertTrue(scripts().contains("onVerified('{\"code\":401,\"msg\":\"0\"}')"));
    }

    @Test
    public void theUnityGameSendsTheSignedInAdultToTheAdsObject() {
        Robolectric.buildActivity(UWD4Huawei.class).setup();
        advance(2800);
        assertTrue(verified().isEmpty());
        advance(200);
        List<String[]> messages = UnityPlayer.getMessages();
        // Only the last message is checked, since other messages may be sent before it.
        assertArrayEquals(new String[] {"ADS", "onVerified", "{\"code\":401,\"msg\":\"0\"}"}, messages.get(messages.size() - 1));
    }

    @Test
    public void aMinorIsReportedAndMissingExtraInfoAsksForRealNameVerification() {
        for (Class<? extends Activity> type : GAMES) {
            // A minor is reported as 403 with no dialog. If the extra info is missing as well, 411
            // with msg 11111 is reported and the real-name dialog is shown.
            Games.setAdult(false);
            assertEquals(result(403, "0"), run(type));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            Games.setExtraInfoMissing(true);
            assertEquals(result(411, "11111"), run(type));
            dialog("实名认证提示", R.string.tip_verified);
            // Settings on Games carry over between runs, so they are reset before the next
            // activity type.
            Games.reset();
        }
    }

    @Test
    public void failuresOnTheWayShowTheRealNameDialogExceptTheLetThroughCodes() {
        for (Class<? extends Activity> type : GAMES) {
            // Each of these three codes from the extra-info call ends the check silently: nothing
            // is reported and no dialog appears.
            for (int letThrough : new int[] {7022, 7002, 7006}) {
                Games.failNextExtraInfo(letThrough);
                assertTrue(run(type).isEmpty());
                assertNull(ShadowAlertDialog.getLatestAlertDialog());
            }
            // Any other code, here 7001, is not reported but opens the real-name dialog.
            Games.failNextExtraInfo(7001);
            assertTrue(run(type).isEmpty());
            dialog("实名认证提示", R.string.tip_verified);

            // A failing current-player call also opens the dialog, and after its positive button
            // the flow goes on to report the adult.
            Games.failNextCurrentPlayer(7001);
            assertTrue(run(type).isEmpty());
            press(dialog("实名认证提示", R.string.tip_verified), AlertDialog.BUTTON_POSITIVE);
            assertEquals(ADULT, verified());
        }
    }

    @Test
    public void touristModeOnlyShowsTheBuoy() {
        // Sets Tourist_Mode in the application meta-data, and it stays set for both activity types
        // in this test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Tourist_Mode", "true");
        for (Class<? extends Activity> type : GAMES) {
            // The activity is paused right after setup, so the buoy starts hidden. After the 3 s
            // delay it is shown although the activity stays paused, while no result is reported
            // and no sign-in screen is started.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup().pause();
            assertFalse(BuoyClient.isFloatWindowShown());
            advance(3000);
            assertTrue(BuoyClient.isFloatWindowShown());
            assertTrue(verified().isEmpty());
            assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        }
    }

    @Test
    public void withoutSignInTheSignInScreenDecidesToGoOnOrToAskAgain() {
        // With no signed-in account, the game opens a sign-in screen with request code 3000
        // instead of reporting.
        HuaweiIdAuthManager.setSignedIn(false);
        for (Class<? extends Activity> type : GAMES) {
            assertTrue(run(type).isEmpty());
            IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(3000, screen.requestCode);
            // A cancelled sign-in with status 2012 opens the login dialog, and its positive button
            // opens the sign-in screen again.
            shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, signInResult(2012));
            press(dialog("登录提示", R.string.tip_login), AlertDialog.BUTTON_POSITIVE);
            assertTrue(verified().isEmpty());

            screen = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(3000, screen.requestCode);
            // A successful result with status 0 goes on to report the adult.
            shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, signInResult(0));
            assertEquals(ADULT, verified());

            // After another refusal, the process is still alive until the negative button is
            // pressed; the press then kills the process and finishes the activity.
            shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, signInResult(2012));
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            press(dialog("登录提示", R.string.tip_login), AlertDialog.BUTTON_NEGATIVE);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void gameInitIsRetriedOn907135003AndEndsTheProcessOn7401() {
        for (Class<? extends Activity> type : GAMES) {
            // Init error 907135003 is retried and the flow still reports the adult. Error 7401
            // ends the process with no report.
            JosApps.failNextInit(907135003);
            assertEquals(ADULT, run(type));

            JosApps.failNextInit(7401);
            assertTrue(run(type).isEmpty());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    @Test
    public void theBuoyFollowsPauseAndResumeAndTheAddictionSwitchComesFromTheSettings() {
        for (Class<? extends Activity> type : GAMES) {
            // The buoy is hidden on pause and shown again on resume.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            controller.pause();
            assertFalse(BuoyClient.isFloatWindowShown());
            controller.resume();
            assertTrue(BuoyClient.isFloatWindowShown());

            Activity activity = controller.get();
            // The addiction switch is on while setting_wd_pref_file holds no addiction_switch
            // value, and off when it holds 0. The key is removed afterwards so the next activity
            // type starts from the default.
            assertTrue(addictionSwitch(activity));
            SpUtils.put(app, "setting_wd_pref_file", "addiction_switch", 0);
            assertFalse(addictionSwitch(activity));
            SpUtils.remove(app, "setting_wd_pref_file", "addiction_switch");
        }
    }

    private static boolean addictionSwitch(Activity activity) {
        // Casts to the concrete game class so addictionSwitch can be called on either one.
        return activity instanceof CWD4Huawei ? ((CWD4Huawei) activity).addictionSwitch() : ((UWD4Huawei) activity).addictionSwitch();
    }

    @Test
    public void sdkInitOffersAnUpdateAndTheQuitDialogCanBeCancelled() {
        // An update offered at init shows a dialog whose message is the version name, here 1.22.
        ApkUpgradeInfo update = new ApkUpgradeInfo();
        update.setVersionName("1.22");
        JosApps.setUpdate(update);
        Activity cocos = Robolectric.buildActivity(CWD4Huawei.class).setup().get();
        assertEquals("1.22", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Asks for confirmation before quitting; pressing 取消 closes the dialog and leaves the
        // activity running.
        CWD.onQuitGame();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(quit).getTitle().toString());
        assertEquals("确定要退出游戏吗？", shadowOf(quit).getMessage().toString());
        // only 取消: 确定 calls System.exit, which would end the test JVM
        assertEquals("取消", quit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(quit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());
        assertFalse(cocos.isFinishing());

        // an update-store error is only logged: no dialog, even with an update on offer
        JosApps.setUpdateStoreError(1);
        ShadowAlertDialog.reset();
        // initActivity is called again on the existing activity with a callback that does nothing,
        // so the update check runs again under the store error.
        WdSDKWrapper.getInstance().initActivity(cocos, true, (code, msg) -> { });
        advance(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
