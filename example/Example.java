/*
 * Drives the app end to end under Robolectric inside one JUnit test: run launches the splash
 * activity, presses a button in the first dialog, waits for the game activity, then replays a
 * script of waits, presses and bridge calls. After each step, pump plays Android and the user: it
 * opens recorded activity starts on its own controller stack, grants permission requests, cancels
 * screens opened for a result and tears down finishing activities. report then prints only what
 * changed since the last report, using the stack, the printed counters, lastDialog and screen as
 * state shared with pump. call picks a bridge method by name and fills its parameters by type.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilix.wd.huawei.SplashAdActivity;
import com.dalvilix.wd.platform.PlatformFacade;
import com.unity3d.player.AndroidBridge;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. It launches the app as Android does, plays the user (agrees,
 * grants, cancels every screen opened for a result) and the engine (calls from the script named by
 * -Dscript), and prints what a player and the engine would see.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Action of the intents that permission requests start; pump neither prints nor cancels them,
     * because it answers permission requests from each activity's last recorded request instead.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Controllers in start order, with the last one on top. pump removes a controller only while
     * more than one is left, so the first never leaves and top() always has an entry.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Requests already granted, compared by identity. getLastRequestedPermission returns the same
     * object on every pump, so this set lets each request be answered once, while a new request
     * with equal permissions is still answered.
     */
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * Dialog already printed, so report prints each dialog once even while it stays the latest.
     */
    private Dialog lastDialog;
    /**
     * Counts of toasts, evaluated engine scripts and engine messages already printed; report
     * prints from these indexes to the end of each list and advances them, so nothing is printed
     * twice.
     */
    private int toasts, scripts, unityMessages;
    /**
     * Last printed screen line; empty at the start so the first report always prints one.
     */
    private String screen = "";
    /**
     * Created on the first instance call to AndroidBridge and reused by later calls, so state kept
     * in it lasts across script lines.
     */
    private AndroidBridge bridge;

    @Test
    public void run() throws Exception {
        // Simple class name of the game activity; the launch wait below looks for a top activity
        // with this name.
        String game = System.getProperty("game", "CWD4Huawei");
        Application app = RuntimeEnvironment.getApplication();
        // Written into the application meta-data before launch, so jump2MainPage in the splash
        // page opens the class of that simple name in the platform package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("main_activity", "com.dalvilix.wd.huawei.platform." + game);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start, post-create, resume and visible, as a launcher start would.
        stack.add(Robolectric.buildActivity(SplashAdActivity.class, launch).setup());
        pump();
        // Presses the button with this text in the latest dialog; if none is found, press prints a
        // line and the launch goes on.
        press("同意");
        // Advances the clock 100 ms at a time for at most 60000 ms (600 steps) and stops as soon
        // as the top activity is the game; if it never appears, the script still runs on whatever
        // is on top.
        for (int ms = 0; ms < 60000 && !top().getClass().getSimpleName().equals(game); ms += 100) {
            step(100);
        }
        String script = System.getProperty("script");
        // Without -Dscript the test ends after the launch.
        if (script == null) {
            return;
        }
        // Script rules: blank and # lines are skipped and every other line is echoed. 'wait N'
        // advances the clock, 'press TEXT' presses a button whose text may hold spaces, and any
        // other line is 'Class method word...', which needs at least those two words.
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+");
            if (words[0].equals("wait")) {
                // Steps of 100 ms until N is reached, so N is rounded up: wait 250 runs steps at
                // 0, 100 and 200, 300 ms in all, and wait 0 does nothing.
                for (int ms = 0; ms < Integer.parseInt(words[1]); ms += 100) {
                    step(100);
                }
            } else if (words[0].equals("press")) {
                // substring(6) drops the command word and the space after it, keeping the rest of
                // the line as typed.
                press(line.substring(6).trim());
            } else {
                call(words[0], words[1], Arrays.copyOfRange(words, 2, words.length));
            }
            // Each line ends with a pump, so its effects are printed before the next line runs.
            pump();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void step(int ms) {
        // idleFor moves the main looper's clock forward and runs the tasks that fall due; pump
        // then handles what they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pump();
    }

    /** Plays Android and the user, then prints what changed. */
    private void pump() {
        // Runs pending main-thread tasks first, so the starts and requests they make are recorded
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Drains every activity start recorded on the application. Intents without a component are
        // printed (except permission requests) and not opened. A named class that loads is built
        // after pausing the current top, as Android pauses the old screen; a class that does not
        // load is only printed.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() == null) {
                if (!PERMISSIONS.equals(started.getAction())) {
                    System.out.println("opened: " + started);
                }
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(cls, started).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("opened: " + started);
            }
        }
        // Iterates over a copy because finished controllers are removed from stack inside the
        // loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            ShadowActivity shadow = shadowOf(controller.get());
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // add returns false for a request seen before, so each request is granted once. The
            // grant is stored in the application shadow first so that later permission checks
            // agree, and then the activity gets a result with every permission granted.
            if (request != null && answered.add(request)) {
                System.out.println("permissions asked and granted: " + Arrays.toString(request.requestedPermissions));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // At most one screen for a result per activity per pump is cancelled, with no data.
            // Negative request codes are skipped, because Android treats them as plain starts that
            // deliver no result.
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null && forResult.requestCode >= 0 && !PERMISSIONS.equals(forResult.intent.getAction())) {
                System.out.println("screen for result " + forResult.requestCode + " (" + forResult.intent.getAction() + "): cancelled");
                shadow.receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
            }
            // A finishing activity that is not the last one left goes through pause, stop and
            // destroy, and the one below is resumed; the last one stays, and report marks it
            // finishing.
            if (controller.get().isFinishing() && stack.size() > 1) {
                controller.pause().stop().destroy();
                stack.remove(controller);
                stack.get(stack.size() - 1).resume();
            }
        }
        // Runs tasks posted by the callbacks above before report reads the state.
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    private void report() {
        // Printed only when the top class or its finishing mark changes.
        String now = top().getClass().getSimpleName() + (top().isFinishing() ? " (finishing)" : "");
        if (!now.equals(screen)) {
            screen = now;
            System.out.println("screen: " + screen);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Printed once per dialog, and only while it shows. For an AlertDialog the title and
        // message come first (a missing one prints as null); collect skips view texts already
        // listed, so they are not printed twice.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            List<String> texts = new ArrayList<>();
            if (dialog instanceof AlertDialog) {
                texts.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
                texts.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + texts);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // One line per toast shown since the last report.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<String> evaluated = Cocos2dxJavascriptJavaBridge.getEvaluated();
        for (; scripts < evaluated.size(); scripts++) {
            System.out.println("engine <- " + evaluated.get(scripts));
        }
        List<String[]> messages = UnityPlayer.getMessages();
        for (; unityMessages < messages.size(); unityMessages++) {
            System.out.println("unity <- " + String.join(" | ", messages.get(unityMessages)));
        }
        // A kill of this process is printed once: clearing the record keeps later reports from
        // repeating it.
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("process ended");
            ShadowProcess.clearKilledProcesses();
        }
    }

    /** Button texts in brackets. */
    private static void collect(View view, List<String> texts) {
        // Button is a TextView, so it is checked first. A visible button is shown in brackets,
        // while a hidden one falls to the TextView branch and is listed as plain text. TextViews
        // of any visibility are added if their text is not yet listed, and only ViewGroups are
        // walked further.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            texts.add("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && !texts.contains(((TextView) view).getText().toString())) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is searched; if there is no dialog or no button with exactly this
        // text, a line is printed and nothing is clicked.
        View button = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            System.out.println("no button " + text);
            return;
        }
        // performClick runs the button's click listener; pump then handles what the click started
        // or showed.
        button.performClick();
        pump();
    }

    private static View find(View view, String text) {
        // Depth-first in child order; the first button whose text equals the given text exactly
        // wins, whatever its visibility.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls a bridge method by name, as the engines do. */
    private void call(String className, String name, String[] args) throws Exception {
        // 'CWD' and 'AndroidBridge' pick those classes; any other first word means PlatformFacade.
        Class<?> cls = className.equals("CWD") ? com.dalvilix.wd.platform.CWD.class
                : className.equals("AndroidBridge") ? AndroidBridge.class : PlatformFacade.class;
        for (Method method : cls.getMethods()) {
            // getMethods also lists inherited public methods, so only those declared by the chosen
            // class are tried. They are tried in the order getMethods returns them, and the first
            // overload that fits is called.
            if (!method.getName().equals(name) || method.getDeclaringClass() != cls) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            List<Object> values = new ArrayList<>();
            int next = 0;
            // Parameters are filled by type: an Activity gets the top activity, an interface gets
            // a logging proxy, and anything else takes the next script word. For (Activity,
            // String, int, SomeListener), the words x 5 give the top activity, x, 5 and a proxy.
            for (Class<?> type : types) {
                if (Activity.class.isAssignableFrom(type)) {
                    values.add(top());
                } else if (type.isInterface()) {
                    values.add(listener(type));
                } else if (next < args.length) {
                    values.add(convert(type, args[next++]));
                }
            }
            // An overload fits only when every parameter got a value and every word was used;
            // otherwise the next method of that name is tried.
            if (values.size() != types.length || next != args.length) {
                continue;
            }
            Object target = null;
            // Static methods get no target. Instance methods of AndroidBridge share one bridge,
            // and any other instance method gets a new PlatformFacade on each call.
            if (!Modifier.isStatic(method.getModifiers())) {
                if (cls == AndroidBridge.class) {
                    if (bridge == null) {
                        bridge = new AndroidBridge();
                    }
                    target = bridge;
                } else {
                    target = new PlatformFacade();
                }
            }
            // An exception thrown by the method comes out of invoke wrapped and ends the test run.
            Object result = method.invoke(target, values.toArray());
            if (method.getReturnType() != void.class) {
                // The result is printed unless the method is void; a String[] prints its elements.
                System.out.println("returns " + (result instanceof String[] ? Arrays.toString((String[]) result) : result));
            }
            return;
        }
        // Reached when no method of that name fits the words given.
        System.out.println("no method " + className + "." + name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String arg) {
        // int words go through Integer.parseInt, and boolean words are true only for true in any
        // letter case. String[] words split on commas, so a,b gives two elements. Any other type
        // gets the word itself, except that the word "" (two quote marks) gives an empty string,
        // which a whitespace split cannot produce.
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == String[].class) {
            return arg.split(",");
        }
        return arg.equals("\"\"") ? "" : arg;
    }

    private static Object listener(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered here without printing: equals by identity, hashCode 0,
            // and toString as the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            // Every other call is printed with its arguments and returns null.
            System.out.println("listener " + type.getSimpleName() + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        });
    }
}
