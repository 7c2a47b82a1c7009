package com.ld.example;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the program as a user and Android would, under Robolectric: starts the activities the program
 * starts (a finished one gives its result back), finds views by id name in the windows on screen (activities,
 * dialogs, popups, the float ball), taps, types, presses back, and lets the main looper and pending network
 * replies settle. Used by the start (Launcher) and by the tests.
 */
public class Driver {
    /** The activity in front. */
    public Activity activity;
    /** The last intent for an app outside this program (e.g. the store app), for a caller to answer. */
    public ShadowActivity.IntentForResult external;
    private final Activity first;
    private final ArrayDeque<Started> stack = new ArrayDeque<>();

    private static class Started {
        Intent intent;
        int requestCode;
        ActivityController<? extends Activity> controller;
    }

    public Driver(Activity first) {
        this.activity = this.first = first;
    }

    /** Runs posted work and waits a little for network replies, until the screen stays the same. */
    public Driver settle() {
        String before = null;
        int stable = 0;
        // Ends after six unchanged rounds in a row, or after 100 rounds. The first round never
        // counts because before is null, so it takes at least seven rounds. At most it sleeps 4×10
        // + 96×50 = 4840 ms and moves the looper 4×10 + 96×200 = 19240 ms.
        for (int i = 0; i < 100 && stable < 6; i++) {
            // This runs before idling, so an activity started in the last round is created and
            // idled in this one.
            startedActivities();
            try {
                Thread.sleep(i < 4 ? 10 : 50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // the main looper's clock moves on, so delayed work (page switches, polls, timers) comes due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 4 ? 10 : 200));
            String now = dump();
            // Any change in the screen text, or a reply still in flight, starts the count of
            // stable rounds again from zero.
            stable = now.equals(before) && !httpBusy() ? stable + 1 : 0;
            before = now;
        }
        return this;
    }

    /** OkHttp names a dispatcher thread after the request it is running, so a renamed one is a reply still on its way. */
    private static boolean httpBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private void startedActivities() {
        // This unwinds every finished activity from the top in one call. The first activity is
        // never on the stack, so its own finishing is not handled here.
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Started done = stack.pop();
            done.controller.pause().stop().destroy();
            activity = stack.isEmpty() ? first : stack.peek().controller.get();
            // A negative request code means the activity was started without asking for a result,
            // so none is delivered.
            if (done.requestCode >= 0) {
                ShadowActivity result = shadowOf(done.controller.get());
                shadowOf(activity).receiveResult(done.intent, result.getResultCode(), result.getResultIntent());
            }
            // The result is delivered before onResume, the order Android uses when a caller comes
            // back to the front.
            new Instrumentation().callActivityOnResume(activity);
        }
        // Only one started activity is taken per call. Any others wait for the next round of
        // settle.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        if (next == null) {
            return;
        }
        ComponentName component = next.intent.getComponent();
        Class<? extends Activity> cls;
        try {
            // An intent with no component asks for a class named "", which is not found. So an
            // implicit intent is treated as external too.
            cls = Class.forName(component == null ? "" : component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // Only the latest external request is kept; a newer one replaces one that was never
            // answered.
            external = next;
            System.out.println("external> " + next.intent + " requestCode=" + next.requestCode);
            return;
        }
        Started started = new Started();
        started.intent = next.intent;
        started.requestCode = next.requestCode;
        // The activity in front is paused before the new one is created, as Android pauses the
        // caller first.
        new Instrumentation().callActivityOnPause(activity);
        started.controller = Robolectric.buildActivity(cls, next.intent).setup();
        stack.push(started);
        activity = started.controller.get();
        System.out.println("activity> " + cls.getName());
    }

    /** The shown windows, bottom first. */
    public static View[] windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> views = new ArrayList<>();
        // The order of the root names is taken as the stacking order, bottom window first.
        for (String name : global.getViewRootNames()) {
            View v = global.getRootView(name);
            if (v != null && v.isShown()) {
                views.add(v);
            }
        }
        return views.toArray(new View[0]);
    }

    /**
     * The top window that is not the float ball: the ball floats over them all and takes no keys (not focusable),
     * so screen, shot and back go to the window under it.
     */
    public View topWindow() {
        View[] all = windows();
        for (int i = all.length - 1; i >= 0; i--) {
            if (!isFloatBall(all[i])) {
                return all[i];
            }
        }
        // When only the ball, or nothing, is shown, this falls back to the activity's decor view
        // even if it is not shown.
        return activity.getWindow().getDecorView();
    }

    /** The SDK's float ball window (its class is package-private). */
    private static boolean isFloatBall(View window) {
        return window.getClass().getName().equals("com.ld.sdk.account.ui.floatview.FloatBall");
    }

    /** The visible view with that id name, searched from the top window down; null when none. */
    public View view(String idName) {
        return view(idName, 1);
    }

    /** The n-th (from 1) visible view with that id name in the topmost window that has one; null when none. */
    public View view(String idName, int n) {
        View[] all = windows();
        for (int i = all.length - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            findIn(all[i], idName, found);
            if (!found.isEmpty()) {
                // n counts in depth-first tree order. An n past the count gives null without
                // looking in lower windows. An n of 0 or less throws IndexOutOfBoundsException.
                return n <= found.size() ? found.get(n - 1) : null;
            }
        }
        return null;
    }

    public View find(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new IllegalArgumentException("no visible view '" + idName + "'");
        }
        return v;
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    /** Clicks the view; a row of a list or grid is clicked as its AdapterView's item. */
    public Driver tap(String idName) {
        click(find(idName));
        return settle();
    }

    static void click(View v) {
        // Only the found view's own enabled state is checked, not that of its parents.
        if (!v.isEnabled()) {
            throw new IllegalStateException("view is disabled");
        }
        // as Android does: the innermost view with a click listener takes the tap; a list row is its list's item
        for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
            if (row.hasOnClickListeners()) {
                row.performClick();
                return;
            }
            // This is checked after the row's own listener, so a listener inside a row takes the
            // tap before the list does.
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Nothing up the chain took the tap, so the view's plain performClick runs.
        v.performClick();
    }

    public Driver type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        return settle();
    }

    /** Moves that SeekBar to progress as a finger would: start tracking, progress, stop tracking. */
    public Driver drag(String idName, int progress) {
        SeekBar bar = (SeekBar) find(idName);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        // setProgress keeps the value inside the bar's range and reports it with fromUser false.
        // Only the tracking calls around it stand for the finger.
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
        return settle();
    }

    public Driver back() {
        View top = topWindow();
        // The down event is needed too: back is acted on at key up, and only for a tracked key
        // that went down first.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
    }

    public void shot(String file) throws Exception {
        View root = topWindow();
        // createBitmap throws on a width or height of zero, as for a window not yet laid out, so
        // each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void findIn(View v, String idName, List<View> found) {
        // isShown looks at every ancestor, and a view that is not shown stops the search of its
        // whole subtree.
        if (!v.isShown()) {
            return;
        }
        if (idName.equals(idName(v))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findIn(g.getChildAt(i), idName, found);
            }
        }
    }

    public static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    static String idName(View v) {
        // A view without an id has no name, so it never matches a search.
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The top window under the float ball: each visible view's id name, class and text; a line tells when the ball shows. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        View top = topWindow();
        // The window count is part of the dump, so a window opening or closing changes it and
        // restarts settle's count.
        sb.append("== ").append(top.getClass().getSimpleName()).append(" (").append(windows().length).append(" windows)\n");
        dump(top, "  ", sb);
        for (View window : windows()) {
            if (isFloatBall(window)) {
                sb.append("  (the float ball shows over it: ld_float_ball)\n");
            }
        }
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        // Only the view's own visibility is checked. INVISIBLE and GONE are both skipped along
        // with their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        // A view with neither id nor text is left out, and its children keep the parent's indent.
        boolean show = id != null || (text != null && !text.isEmpty());
        if (show) {
            sb.append(indent).append(id == null ? "-" : id).append(" ").append(v.getClass().getSimpleName());
            if (text != null && !text.isEmpty()) {
                // Newlines are escaped so each view stays on one line.
                sb.append(" \"").append(text.replace("\n", "\\n")).append("\"");
            }
            sb.append("\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), show ? indent + "  " : indent, sb);
            }
        }
    }
}
