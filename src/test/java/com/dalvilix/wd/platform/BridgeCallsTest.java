/*
 * Checks the calls games make into the platform layer through CWD (Cocos), AndroidBridge (Unity)
 * and PlatformFacade. The areas covered are runtime permissions, toasts, debug mode and channel,
 * the splash ad, services this build does not offer, the store page, the offline toast, the quit
 * dialog and the JSON sent back to scripts. Answers to Cocos are recorded by
 * Cocos2dxJavascriptJavaBridge as script text of the form funcName('json'); literal undoes the
 * string literal and parses the JSON, so tests read fields rather than raw text.
 */
package com.dalvilix.wd.platform;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.widget.Toast;

import com.dalvilix.wd.WdTestBase;
import com.dalvilix.wd.huawei.PermissionCallback;
import com.dalvilix.wd.huawei.SplashAdActivity;
import com.dalvilix.wd.huawei.SpUtils;
import com.dalvilix.wd.huawei.platform.CWD4Huawei;
import com.dalvilix.wd.huawei.platform.UWD4Huawei;
import com.unity3d.player.AndroidBridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeCallsTest extends WdTestBase {
    /**
     * The permission the tests deny.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private CWD4Huawei game() {
        // Clearing after setup drops any scripts that start-up evaluated, so checks such as
        // scripts().size() count only the test's own calls.
        CWD4Huawei game = Robolectric.buildActivity(CWD4Huawei.class).setup().get();
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        return game;
    }

    /** Undoes the script literal of funcName('...') (failing on what would break it) and parses the JSON. */
    private static JSONObject literal(String script, String funcName) throws Exception {
        // The whole script is the assertion message, so a failure shows exactly what was sent.
        assertTrue(script, script.startsWith(funcName + "('") && script.endsWith("')"));
        // Drops funcName and (' from the front and ') from the end; for onEvent('{}') this leaves
        // {}.
        String s = script.substring(funcName.length() + 2, script.length() - 2);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An unescaped single quote would end the literal, and raw CR, LF, U+2028 or U+2029
            // are line terminators that break a JavaScript string in older engines, so none of
            // them may appear.
            assertFalse(script, c == '\'' || c == '\n' || c == '\r' || c == '\u2028' || c == '\u2029');
            if (c != '\\') {
                b.append(c);
                continue;
            }
            // After a backslash, u is followed by four hex digits, n and r become line breaks, and
            // any other character, such as a quote or a backslash, stands for itself. What is left
            // is JSON text, which JSONObject unescapes again.
            c = s.charAt(++i);
            if (c == 'u') {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                b.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
            }
        }
        return new JSONObject(b.toString());
    }

    /**
     * Parses the first evaluated script that calls funcName, and fails with the list of all
     * scripts when there is none.
     */
    private static JSONObject answer(String funcName) throws Exception {
        for (String script : scripts()) {
            if (script.startsWith(funcName + "(")) return literal(script, funcName);
        }
        throw new AssertionError("no " + funcName + " in " + scripts());
    }

    /**
     * True when any Robolectric log message contains part; used for calls that are only logged.
     */
    private static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void permissionsAreAskedForWhatIsMissingAndAnsweredOncePerRequest() {
        CWD4Huawei game = game();
        // The permissions asked for follow the manifest's requested list. By default that is the
        // phone permission and both storage permissions; once the manifest lists INTERNET and
        // phone, it is phone alone.
        String[] asked = PlatformFacade.getPermissionsArrays2();
        assertEquals(Arrays.asList(PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked));
        assertFalse(PlatformFacade.hasAllPermissions2(game, asked));
        final List<String> answers = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override public void onGranted() { answers.add("granted"); }
            @Override public void onDenied(String permission) { answers.add(permission); }
        };

        PlatformFacade.getPermissions2(game, callback);
        String[] requested = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(asked), Arrays.asList(requested));
        int[] results = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // The same answer is delivered twice, but the denial is reported once, so each request is
        // answered only once.
        game.onRequestPermissionsResult(1001, requested, results);
        game.onRequestPermissionsResult(1001, requested, results);
        // Only the denied permission, PHONE, reaches onDenied, and onGranted is not called.
        assertEquals(Arrays.asList(PHONE), answers);

        UWD4Huawei unity = Robolectric.buildActivity(UWD4Huawei.class).setup().get();
        PlatformFacade.getPermissions2(unity, callback);
        // After the Unity activity's request is granted, onGranted is called.
        grantRequestedPermissions(unity);
        assertEquals(Arrays.asList(PHONE, "granted"), answers);
        // Grants belong to the application, so the Cocos activity now holds them too.
        assertTrue(PlatformFacade.hasAllPermissions2(game, asked));

        // With every permission held, getPermissions2 has called onGranted by the time it returns.
        PlatformFacade.getPermissions2(game, callback);
        assertEquals(Arrays.asList(PHONE, "granted", "granted"), answers);

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.INTERNET, PHONE};
        assertEquals(Arrays.asList(PHONE), Arrays.asList(PlatformFacade.getPermissionsArrays2()));
    }

    @Test
    public void toastsFromTheCocosAndUnityBridges() throws Exception {
        CWD4Huawei game = game();
        // The Cocos toast is visible at once, with no clock step.
        CWD.showToast("金币 +10");
        assertEquals("金币 +10", ShadowToast.getTextOfLatestToast());

        AndroidBridge bridge = new AndroidBridge();
        bridge.init(game);
        // showToast runs on a separate thread, as Unity's would. The toast is checked only after
        // that thread ends and advance(0) runs the work on the main looper.
        Thread unityThread = new Thread(() -> bridge.showToast("已保存", Toast.LENGTH_LONG));
        unityThread.start();
        unityThread.join();
        advance(0);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void debugModeAndChannelComeFromTheSettingsAndTheManifest() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough for PlatformFacade. Debug mode stays off until
        // setting_wd_pref_file holds debugMode 1.
        PlatformFacade.onActivityReady(plain);
        assertFalse(PlatformFacade.isDebugMode2());
        SpUtils.put(app, "setting_wd_pref_file", "debugMode", 1);
        assertTrue(PlatformFacade.isDebugMode2());
        assertEquals("huawei", PlatformFacade.getChannel2());

        CWD4Huawei game = game();
        AndroidBridge bridge = new AndroidBridge();
        bridge.init(game);
        assertTrue(game.isDebugMode());
        assertTrue(bridge.isTest());
        // The channel reads huawei both through PlatformFacade and through CWD.
        assertEquals("huawei", CWD.getChannel());
        // A debugMode value of 2 reads as not debug, so isTest turns false again.
        SpUtils.put(app, "setting_wd_pref_file", "debugMode", 2);
        assertFalse(bridge.isTest());
    }

    @Test
    public void showSplashAdFromTheGameShowsOnlyTheAdThenClosesItself() {
        // With agree_protocol already true in huawei_wd_sdk, the splash activity asks for no
        // permissions.
        SpUtils.put(app, "huawei_wd_sdk", "agree_protocol", true);
        game();
        CWD.showSplashAd();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup();
        assertNull(shadowOf(splash.get()).getLastRequestedPermission());
        // The ad is still up at 1 s, and by 4 s the activity is finishing without having started
        // anything else.
        advance(1000);
        assertFalse(splash.get().isFinishing());
        advance(3000);
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void servicesThisBuildLacksSaySoInsteadOfSucceeding() throws Exception {
        CWD4Huawei game = game();
        // Each of these four calls answers its own callback with code -1 and a msg containing 不提供.
        // Exactly four scripts are evaluated, so nothing else is sent.
        CWD.login();
        CWD.logout();
        CWD.verified();
        CWD.sendInfo("{\"level\":3}");
        for (String name : new String[]{"onLogin", "onLogout", "onVerified", "onSendInfo"}) {
            JSONObject json = answer(name);
            assertEquals(name, -1, json.getInt("code"));
            assertTrue(name, json.getString("msg").contains("不提供"));
        }
        assertEquals(4, scripts().size());
        // Login never succeeds here, so both login checks stay false.
        assertFalse(CWD.isLogin());
        assertFalse(PlatformFacade.isLogin2());

        // jump and the customer-service entry answer with toasts; the reset ensures the second
        // toast text checked is a new one.
        CWD.jump(2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不提供"));
        ShadowToast.reset();
        game.showCustomerService();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("客服"));

        // Analytics events are only written to the log.
        CWD.tdEvent("level_up", "3");
        PlatformFacade.umengEvent2("pay_open", "huawei");
        assertTrue(logged("level_up") && logged("pay_open"));
    }

    @Test
    public void theStorePageAndTheOfflineToast() {
        CWD4Huawei game = game();
        CWD.jump2Market();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        ShadowToast.reset();
        // With a network, no toast appears. With no active network and false as the second
        // argument, there is still no toast until the window gains focus, which then shows the
        // offline text.
        PlatformFacade.checkNetwork2(game, true);
        assertNull(ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PlatformFacade.checkNetwork2(game, false);
        assertNull(ShadowToast.getTextOfLatestToast());
        game.onWindowFocusChanged(true);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPressAsksBeforeQuittingAndCancelKeepsTheGame() {
        CWD4Huawei game = game();
        // onBackPressed2 returns true after showing the quit dialog, and pressing cancel closes it
        // without finishing the activity or killing the process.
        assertTrue(PlatformFacade.onBackPressed2(game));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // CWD.onQuitGame shows a new dialog rather than the dismissed one.
        CWD.onQuitGame();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void sendCallBackJsonSurvivesTheScriptLiteralAndTheJsonParser() throws Exception {
        // The message holds each character that could break the literal or the JSON: double
        // quotes, backslashes, a backslash followed by n, real LF and CR, a single quote and
        // U+2028.
        String msg = "say \"hi\" \\n C:\\dir\nnext\r line 'x' \u2028 end";
        // The type picks the JSON shape, as the branches check. Type 200 gives msg and param, type
        // 40 gives type, param and msg, and every other type tried gives msg and code; for
        // example, 300 with 7 gives {"code":7,"msg":...}.
        int[] types = {100, 200, 300, 400, 500, 3000, 40};
        for (int type : types) {
            Cocos2dxJavascriptJavaBridge.clearEvaluated();
            CWD.sendCallBack(type, "onEvent", 7, msg);
            JSONObject json = literal(scripts().get(0), "onEvent");
            assertEquals(msg, json.getString("msg"));
            if (type == 200) {
                assertEquals(7, json.getInt("param"));
                assertEquals(2, json.length());
            } else if (type == 40) {
                assertEquals(40, json.getInt("type"));
                assertEquals(7, json.getInt("param"));
                assertEquals(3, json.length());
            } else {
                assertEquals(7, json.getInt("code"));
                assertEquals(2, json.length());
            }
        }
        Cocos2dxJavascriptJavaBridge.clearEvaluated();
        // A null msg still gives a parsable answer whose msg reads as null.
        CWD.sendCallBack(300, "onLogin", 0, null);
        assertEquals("null", literal(scripts().get(0), "onLogin").getString("msg"));
    }
}
