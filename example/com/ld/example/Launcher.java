package com.ld.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: builds a program's activity as Android would (under Robolectric), then reads one command a
 * line from standard input, runs it on the main looper, lets the looper and pending network replies
 * settle, and prints what changed. Usage: Launcher game|ld|sdk (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    static String program;
    Activity activity;
    private String lastScreen = "";
    private String lastJs;

    public static void main(String[] args) {
        program = args.length > 0 ? args[0] : "game";
        for (Failure failure : new JUnitCore().run(Launcher.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Program prog = "sdk".equals(program) ? new SdkProgram() : new ShellProgram(program);
        activity = prog.start(this);
        settle();
        System.out.println("started " + activity.getClass().getName() + " (type 'help' for commands)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit") || line.equals("exit")) {
                break;
            }
            String[] words = line.split(" ", 3);
            try {
                if (!common(words) && !prog.command(this, words)) {
                    System.out.println("? commands: screen, tap <id>, type <id> <text>, back, shot <file.png>, " + prog.help() + ", quit");
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
            report();
        }
        prog.stop();
    }

    private boolean common(String[] w) throws Exception {
        switch (w[0]) {
            case "screen":
                lastScreen = "";
                return true;
            case "tap":
                find(w[1]).performClick();
                return true;
            case "type":
                ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                return true;
            case "back":
                View top = topWindow();
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return true;
            case "shot":
                View root = topWindow();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + w[1]);
                return true;
            default:
                return false;
        }
    }

    /** Runs posted work and waits a little for network replies, until the screen stays the same. */
    void settle() throws InterruptedException {
        String before = null;
        int stable = 0;
        for (int i = 0; i < 60 && stable < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            String now = dump();
            stable = now.equals(before) ? stable + 1 : 0;
            before = now;
        }
    }

    void report() {
        WebView web = findWebView(activity.getWindow().getDecorView());
        String js = web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (js != null && !js.equals(lastJs) && js.startsWith("javascript:")) {
            System.out.println("js> " + js);
        }
        lastJs = js;
        String now = dump();
        if (!now.equals(lastScreen)) {
            System.out.print(now);
            lastScreen = now;
        }
        System.out.println("ok");
    }

    static View[] windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        java.util.List<View> views = new java.util.ArrayList<>();
        for (String name : names) {
            View v = global.getRootView(name);
            if (v != null && v.isShown()) {
                views.add(v);
            }
        }
        return views.toArray(new View[0]);
    }

    View topWindow() {
        View[] all = windows();
        return all.length == 0 ? activity.getWindow().getDecorView() : all[all.length - 1];
    }

    View find(String idName) {
        View[] all = windows();
        for (int i = all.length - 1; i >= 0; i--) {
            View v = findIn(all[i], idName);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no visible view '" + idName + "'");
    }

    private View findIn(View v, String idName) {
        if (!v.isShown()) {
            return null;
        }
        if (idName.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findIn(g.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView findWebView(View v) {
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
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    String dump() {
        StringBuilder sb = new StringBuilder();
        View top = topWindow();
        sb.append("== ").append(top.getClass().getSimpleName()).append(" (").append(windows().length).append(" windows)\n");
        dump(top, "  ", sb);
        return sb.toString();
    }

    private void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        boolean show = id != null || (text != null && !text.isEmpty());
        if (show) {
            sb.append(indent).append(id == null ? "-" : id).append(" ").append(v.getClass().getSimpleName());
            if (text != null && !text.isEmpty()) {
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

    /** A program the launcher starts, with its own commands. */
    interface Program {
        Activity start(Launcher launcher) throws Exception;

        boolean command(Launcher launcher, String[] words) throws Exception;

        String help();

        void stop();
    }

    /** The two H5 shells: js <name> [param] calls the page bridge, url <url> asks the WebViewClient. */
    static class ShellProgram implements Program {
        private final String name;

        ShellProgram(String name) {
            this.name = name;
        }

        @Override
        public Activity start(Launcher launcher) {
            Class<? extends Activity> cls = "ld".equals(name)
                    ? com.smart.lihailezg.ld.SmartActivity.class : com.smart.game.SmartActivity.class;
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            System.out.println("load> " + shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl());
            return activity;
        }

        @Override
        public boolean command(Launcher launcher, String[] w) throws Exception {
            if (w[0].equals("js")) {
                String param = w.length > 2 ? w[2] : null;
                Activity a = launcher.activity;
                a.getClass().getMethod("callJavaFunc", String.class, String.class).invoke(a, w[1], param);
                return true;
            }
            if (w[0].equals("url")) {
                WebView web = findWebView(launcher.activity.getWindow().getDecorView());
                WebResourceResponse r = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, w[1]);
                if (r == null) {
                    System.out.println("not served locally (goes to the network)");
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    InputStream in = r.getData();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                    System.out.println("served " + r.getStatusCode() + " " + r.getReasonPhrase() + " " + r.getMimeType()
                            + " " + bytes.size() + " bytes " + r.getResponseHeaders());
                }
                return true;
            }
            return false;
        }

        @Override
        public String help() {
            return "js <name> [param], url <url>";
        }

        @Override
        public void stop() {
        }
    }
}
