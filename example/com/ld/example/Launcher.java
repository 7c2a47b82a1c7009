/*
 * Runs an interactive session inside one JUnit test under Robolectric. main hands the chosen
 * program and options over as system properties, because the test runs in Robolectric's class
 * loader. run starts SdkProgram for "sdk" and a ShellProgram otherwise, and wraps the started
 * activity in a Driver. It then reads standard input one line at a time: view commands go to
 * common and the rest to the program, after which the driver settles and report prints only what
 * changed. lastScreen, lastJs, lastToast and superCalls hold what was printed last, which is how
 * report finds changes.
 */
package com.ld.example;

import android.app.Activity;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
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
    /**
     * Set once in run; programs reach the activity and views through launcher.driver.
     */
    Driver driver;
    private String lastScreen = "";
    private String lastJs;
    private android.widget.Toast lastToast;
    /**
     * Index in SuperPlatform's calls list of the next call not yet printed.
     */
    private int superCalls;

    public static void main(String[] args) {
        // the test below runs in Robolectric's own class loader: hand the program over as a property
        System.setProperty("launcher.program", args.length > 0 ? args[0] : "game");
        // The full argument list, so a program can read extra start options such as "update" or
        // "realauth=1".
        System.setProperty("launcher.options", String.join(" ", args));
        for (Failure failure : new JUnitCore().run(Launcher.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with status 0 whether or not the test failed; failures only show up as the traces
        // printed above.
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        String program = System.getProperty("launcher.program", "game");
        // Every name other than "sdk", "game" included, gives a shell program; ShellProgram picks
        // the ld activity only for "ld".
        Program prog = "sdk".equals(program) ? new SdkProgram() : new ShellProgram(program);
        driver = new Driver(prog.start(this));
        driver.settle();
        superCalls();
        System.out.println("started " + driver.activity.getClass().getName() + " (type 'help' for commands)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) { // "exit" is the sdk program's exit view
                break;
            }
            // Splits into at most three parts and keeps spaces in the third, so "type name hello
            // world" types "hello world".
            String[] words = line.split(" ", 3);
            try {
                // common is tried first, so a program command can't reuse the names screen, tap,
                // type, drag, back or shot.
                if (!common(words) && !prog.command(this, words)) {
                    System.out.println("? commands: screen, tap <id>, type <id> <text>, drag <id> <progress>, back, shot <file.png>, " + prog.help() + ", quit");
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            driver.settle();
            report();
        }
        prog.stop();
    }

    private boolean common(String[] w) throws Exception {
        switch (w[0]) {
            // Emptying lastScreen makes the next report print the whole screen even when it has
            // not changed.
            case "screen": lastScreen = ""; return true;
            case "tap":
                // The optional third word is passed to driver.view as a number, with 1 as the
                // default.
                View v = driver.view(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (v == null) {
                    throw new IllegalArgumentException("no visible view '" + w[1] + "'");
                }
                Driver.click(v);
                return true;
            case "type": driver.type(w[1], w.length > 2 ? w[2] : ""); return true;
            case "drag": driver.drag(w[1], Integer.parseInt(w[2])); return true;
            case "back": driver.back(); return true;
            case "shot": driver.shot(w[1]); System.out.println("wrote " + w[1]); return true;
            default: return false;
        }
    }

    /** Prints each call that reached the super SDK stand-in since the last report. */
    private void superCalls() {
        java.util.List<String> calls = cn.ewan.supersdk.open.SuperPlatform.getInstance().calls;
        for (; superCalls < calls.size(); superCalls++) {
            System.out.println("super> " + calls.get(superCalls));
        }
    }

    void report() {
        superCalls();
        WebView web = Driver.findWebView(driver.activity.getWindow().getDecorView());
        String js = web == null ? null : shadowOf(web).getLastLoadedUrl();
        // A URL is printed only if it starts with "javascript:" and differs from the last one
        // seen. lastJs is updated either way, so a later repeat of the same script after another
        // load is printed again.
        if (js != null && !js.equals(lastJs) && js.startsWith("javascript:")) {
            System.out.println("js> " + js);
        }
        lastJs = js;
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Compared by identity: a new Toast object is printed even if its text is the same as
        // before.
        if (toast != null && toast != lastToast) {
            System.out.println("toast> " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        lastToast = toast;
        String now = driver.dump();
        if (!now.equals(lastScreen)) {
            System.out.print(now);
            lastScreen = now;
        }
        System.out.println("ok");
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
            // "ld" selects the lihailezg shell; any other name gets the com.smart.game activity.
            Class<? extends Activity> cls = "ld".equals(name)
                    ? com.smart.lihailezg.ld.SmartActivity.class : com.smart.game.SmartActivity.class;
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            // Prints the URL that the web view loaded while the activity was set up.
            System.out.println("load> " + shadowOf(Driver.findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl());
            return activity;
        }

        @Override
        public boolean command(Launcher launcher, String[] w) throws Exception {
            Activity a = launcher.driver.activity;
            if (w[0].equals("js")) {
                // Found by reflection because the two shell activities share the method name but
                // not a type; when no param is given, null is passed.
                a.getClass().getMethod("callJavaFunc", String.class, String.class).invoke(a, w[1], w.length > 2 ? w[2] : null);
                return true;
            }
            if (w[0].equals("url")) {
                WebView web = Driver.findWebView(a.getWindow().getDecorView());
                // Asks the web view's own client for the URL; a null reply means the client leaves
                // the request to the network.
                WebResourceResponse r = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, w[1]);
                if (r == null) {
                    System.out.println("not served locally (goes to the network)");
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    InputStream in = r.getData();
                    byte[] buf = new byte[4096];
                    // Copies until read returns 0 or -1.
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
