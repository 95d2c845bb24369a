/*
 * Runs the app under Robolectric as a scripted TV session. main starts the backend and gateway
 * servers from stubs and runs the one test method host, and the test's outcome decides the exit
 * code. host registers a video decoder that passes frames through and the TV provider, then
 * launches the first activity. It then reads one command per line and applies it to the window
 * that holds focus. A back stack of Entry records plays the activity manager: start pushes and
 * sets up an activity, and settle, run after every command, idles the looper, reports surfaces,
 * starts requested activities and closes finished ones.
 */
package com.velratra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.tvprovider.media.tv.TvContractCompat;
import com.velratra.stubs.BackendStandIn;
import com.velratra.stubs.GatewayStandIn;
import com.velratra.stubs.TvProviderStandIn;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * The app's host: Robolectric plays Android and this class plays the activity manager, the user and the
 * device's video (a stand-in decoder, and the surfaces of the SurfaceViews shown).
 * Run by build/start.sh [commands-file|-] [intent-uri|activity-class]; one command a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-tvdpi")
public class AppHost {
    /**
     * Screen size used for screenshots and for the surfaces reported to SurfaceView callbacks.
     */
    private static final int WIDTH = 1280, HEIGHT = 720;

    /** An activity on the back stack, with who started it and with which request code. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        /**
         * The intent that started this activity; when it finishes, this is passed back to the
         * caller as the request intent in receiveResult.
         */
        Intent intent;
        /**
         * The top activity at the moment this one was started; a result goes back only if that
         * same activity is on top when this one finishes.
         */
        Activity caller;
        /**
         * -1 for the first activity and for open, which want no result; settle delivers a result
         * only when this is 0 or more.
         */
        int requestCode;
    }

    /**
     * Top of the stack is the last element; the command loop ends once this is empty.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * The activity built most recently by start; settle reads pending starts from this activity
     * only.
     */
    private Activity last;
    /**
     * Identity-based, so a callback is told of its surface once even if it overrides equals;
     * entries are never removed.
     */
    private final Set<SurfaceHolder.Callback> created = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * args[0] is a command file or - for standard input, and args[1] is an intent URI or activity
     * class name. They reach the test through system properties because JUnitCore creates the test
     * instance itself.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("host.commands", args.length > 0 ? args[0] : "-");
        System.setProperty("host.intent", args.length > 1 ? args[1] : "");
        // The servers from stubs/ start here, on loopback, before the app: the backend and the gateway.
        BackendStandIn.start(18080);
        GatewayStandIn.start(18081);
        // Any exception thrown by host becomes a failure; its trace is printed and the exit code
        // becomes 1.
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Sets up the device and launches the first activity, then drives the app from command lines
     * until the input ends or the back stack is empty.
     */
    @Test
    public void host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the TV provider under the tvprovider authority, so the app's queries to
        // TvContractCompat URIs reach it.
        Robolectric.setupContentProvider(TvProviderStandIn.class, TvContractCompat.AUTHORITY);
        // The device's video decoder for the stream's format: a plain one that passes each frame through.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        // The decoder gets input and output buffers of 65536 bytes (1 << 16), and its codec
        // function copies each input buffer into the output unchanged.
        ShadowMediaCodec.addDecoder("host.avc", new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        // Keys drive the whole session, so views take focus as they do when used with a remote
        // rather than touch.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        String given = System.getProperty("host.intent");
        // An empty host.intent (no second argument) launches the manifest's launcher activity;
        // launcher returns null when nothing matches, and the next check rejects that.
        Intent first = given.isEmpty() ? launcher(app) : intent(app, given);
        if (first == null) {
            throw new IllegalStateException("no launcher activity in the manifest: name an intent or activity");
        }
        // Request code -1 and no caller: nothing receives the first activity's result.
        start(first, null, -1);
        settle();
        System.out.println("top: " + (top() == null ? "none" : top().getClass().getName()));
        String file = System.getProperty("host.commands");
        BufferedReader in = new BufferedReader(file.equals("-") ? new InputStreamReader(System.in) : new FileReader(file));
        // Ends at end of input, or as soon as settle has removed the last finished activity.
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped and print no top line.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A failing command prints its stack trace to standard output, and the loop goes on to
            // the next line. An unknown key name ends up here as a NoSuchFieldException.
            try {
                command(app, line);
                settle();
            } catch (Exception | LinkageError e) {
                e.printStackTrace(System.out);
            }
            System.out.println("top: " + (top() == null ? "none" : top().getClass().getName()));
        }
    }

    /**
     * Splits at the first space only. For example, "click Sign in" gives the name click and the
     * argument "Sign in", while "dump" gives an empty argument.
     */
    private void command(Application app, String line) throws Exception {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1).trim();
        // Keys, clicks, typing and dump act on this window: a focusable dialog or popup above the
        // top activity, or else the activity's decor view.
        View root = focusedRoot();
        switch (name) {
            case "key": // NAME, or NAME+NAME... for keys held down together
                // A window without focus ignores key events, so focus is granted first and the
                // looper is run to deliver it.
                if (!root.hasWindowFocus()) {
                    Shadow.<ShadowViewRootImpl>extract(root.getViewRootImpl()).callWindowFocusChanged(true);
                    idle();
                }
                long now = SystemClock.uptimeMillis();
                // Each name maps to the KeyEvent field KEYCODE_ plus the name in upper case; for
                // example, "dpad_down" gives KEYCODE_DPAD_DOWN.
                String[] keys = arg.split("\\+");
                // Runs twice per key. With "shift+tab", steps 0 and 1 press SHIFT and then TAB,
                // and steps 2 and 3 release SHIFT and then TAB, so every key is down before any
                // goes up.
                for (int i = 0; i < 2 * keys.length; i++) {
                    int code = KeyEvent.class.getField("KEYCODE_" + keys[i % keys.length].toUpperCase()).getInt(null);
                    // Gamepad buttons come from a gamepad source and every other key from keyboard
                    // plus d-pad, which is what the app's source checks see.
                    int source = KeyEvent.isGamepadButton(code) ? InputDevice.SOURCE_GAMEPAD : InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD;
                    // All events share the down time now, and the looper is idled after each one
                    // so its handlers run before the next event.
                    root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), i < keys.length ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP,
                            code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, source));
                    idle();
                }
                break;
            case "click":
                View view = find(root, arg);
                // Climbs to the nearest clickable ancestor, so clicking a label inside a clickable
                // row clicks the row. If none is clickable, the window's root is clicked.
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                // Prints the value of performClick, which is true when a click listener ran.
                System.out.println(view == null ? "no view: " + arg : "clicked: " + view.performClick());
                break;
            case "type":
                View focus = root.findFocus();
                if (focus instanceof EditText) {
                    EditText edit = (EditText) focus;
                    // Inserts at the cursor; with no selection the start is negative, so the text
                    // goes in at position 0.
                    edit.getText().insert(Math.max(edit.getSelectionStart(), 0), arg);
                } else {
                    System.out.println("no focused text field");
                }
                break;
            case "wait":
                // Waits the given number of milliseconds of uptime. The main looper advances in
                // steps of at most 10 ms, each followed by a 5 ms sleep so work on other threads
                // can progress. Settling inside the loop handles activities that are started or
                // finished during the wait.
                for (long end = SystemClock.uptimeMillis() + Long.parseLong(arg); SystemClock.uptimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, end - SystemClock.uptimeMillis())));
                    Thread.sleep(5);
                    settle();
                }
                break;
            case "dump":
                dump(root, root.findFocus());
                break;
            case "shot":
                // Draws only the top activity's own window, not any dialog above it. The window is
                // measured and laid out at exactly 1280x720 first, so the image has that size.
                View decor = stack.get(stack.size() - 1).controller.get().getWindow().getDecorView();
                decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, WIDTH, HEIGHT);
                Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(arg)) {
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved: " + arg);
                break;
            case "open":
                // The current top is recorded as caller, but with -1 it never receives a result.
                start(intent(app, arg), top(), -1);
                break;
            default:
                System.out.println("unknown command: " + line);
        }
    }

    /** Builds the activities the app started, closes the finished ones and hands on their results. */
    private void settle() {
        // Repeats until a pass changes nothing, because a new activity may start or finish another
        // one while it is being set up.
        for (boolean changed = true; changed; ) {
            idle();
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            // Covers every window, dialogs included, so a SurfaceView gets its surface as soon as
            // it is shown.
            for (String name : wm.getViewRootNames()) {
                surfaces(wm.getRootView(name));
            }
            changed = false;
            List<IntentForResult> started = new ArrayList<>();
            // Starts are collected before any is made, because start replaces last. Each is put at
            // the front of the list, so they are started in the reverse of the order
            // getNextStartedActivityForResult returns them.
            for (IntentForResult next; last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            if (last != null) {
                // Empties what remains of the activity's record of started intents, so later
                // passes see only new starts.
                shadowOf(last).clearNextStartedActivities();
            }
            for (IntentForResult next : started) {
                start(next.intent, top(), next.requestCode);
                changed = true;
            }
            // Walks from the top down, so removing an entry does not shift the indices still to be
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                Activity activity = entry.controller.get();
                if (!activity.isFinishing()) {
                    continue;
                }
                // Only a finished top activity brings the one below back; an activity finishing
                // lower in the stack is simply destroyed.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                entry.controller.pause().stop().destroy();
                changed = true;
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> back = stack.get(stack.size() - 1).controller;
                    // Restart, then the result, then resume: the activity below receives
                    // onActivityResult before onResume.
                    back.restart();
                    // The result goes back only when a request code of 0 or more was given and the
                    // activity now on top is the one that asked.
                    if (entry.requestCode >= 0 && entry.caller == back.get()) {
                        shadowOf(back.get()).receiveResult(entry.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    back.resume();
                }
            }
        }
    }

    /**
     * Takes the class from the intent's explicit component, or else from the package manager's
     * best match. With neither, Class.forName("") fails, a message is printed, and the stack is
     * left unchanged.
     */
    private void start(Intent intent, Activity caller, int requestCode) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (name == null && info != null) {
            name = info.activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name == null ? "" : name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("no activity for " + intent);
            return;
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The old top is paused before the new activity is built and stopped only after the
            // new one is set up, following Android's lifecycle order.
            below.controller.pause();
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.caller = caller;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(cls, intent);
        stack.add(entry);
        // last points at the new activity before setup, so settle also reads any starts it makes
        // in onCreate or onResume.
        last = entry.controller.get();
        entry.controller.setup();
        if (below != null) {
            below.controller.stop();
        }
    }

    /**
     * Looks for a MAIN activity of this package under CATEGORY_LAUNCHER first and then
     * CATEGORY_LEANBACK_LAUNCHER. Returns an explicit intent for the first match, or null if
     * neither category has one.
     */
    private static Intent launcher(Application app) {
        PackageManager pm = app.getPackageManager();
        for (String category : new String[] {Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                return intent.setClassName(app.getPackageName(), info.activityInfo.name);
            }
        }
        return null;
    }

    /** An intent URI (intent:..., velratra://...) or an activity's class name. */
    private static Intent intent(Application app, String text) throws Exception {
        return text.contains(":") ? Intent.parseUri(text, Intent.URI_INTENT_SCHEME) : new Intent().setClassName(app.getPackageName(), text);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The top window that takes keys: a dialog or popup over the top activity, else its own window. */
    private View focusedRoot() {
        Activity top = top();
        View decor = top == null ? null : top.getWindow().getDecorView();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        // Window names are walked from the newest. Reaching the top activity's decor stops the
        // search, so windows beneath it are never chosen.
        for (int i = names.length - 1; i >= 0; i--) {
            View root = wm.getRootView(names[i]);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root == decor) {
                break;
            }
            // Activity windows have type TYPE_BASE_APPLICATION and are passed over, as are hidden
            // windows and windows flagged not focusable.
            if (root.isShown() && params.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return root;
            }
        }
        if (decor == null) {
            throw new IllegalStateException("no activity");
        }
        return decor;
    }

    /** Plays the device's surfaces: a SurfaceView's callbacks hear of its surface once it shows in its window (GL views get none). */
    private void surfaces(View view) {
        // The exact class check leaves out subclasses such as GLSurfaceView; only a view that is
        // currently shown gets its surface.
        if (view.getClass() == SurfaceView.class && view.isShown()) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                // add returns false for a callback already told, so each callback gets
                // surfaceCreated and then surfaceChanged once, with an opaque 1280x720 surface,
                // however many times settle runs.
                if (created.add(callback)) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.OPAQUE, WIDTH, HEIGHT);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Depth-first search in child order that returns the first match; a hidden view and its whole
     * subtree are skipped.
     */
    private static View find(View view, String textOrId) {
        if (!view.isShown()) {
            return null;
        }
        // && binds before ||, so the id name is compared for every view and the text only for
        // TextViews. For example, "play_button" matches a view whose id is R.id.play_button.
        if (view instanceof TextView && textOrId.equals(String.valueOf(((TextView) view).getText())) || textOrId.equals(idName(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), textOrId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Prints shown views that have text (for TextViews) or a content description (for other
     * views), plus the focused view marked with an asterisk. A view without an id prints as -.
     */
    private static void dump(View view, View focus) {
        if (!view.isShown()) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0 || view == focus) {
            System.out.println((view == focus ? "* " : "  ") + (idName(view) == null ? "-" : idName(view)) + ": " + (text == null ? "" : text));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            dump(((ViewGroup) view).getChildAt(i), focus);
        }
    }

    private static String idName(View view) {
        try {
            // Null for NO_ID, and through the catch for an id with no resource entry, such as one
            // made by View.generateViewId.
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
