package com.ld.example;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.ui.floatview.FlyingBallService;
import com.ld.sdk.common.util.CryptoUtil;
import com.ld.stubs.AccountServer;
import com.ld.stubs.GatewayServer;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

/** The sdk program of the start: the stand-in servers, then the example game. */
public class SdkProgram implements Launcher.Program {
    private AccountServer server;
    private GatewayServer gateway;
    private ExampleGameActivity game;

    @Override
    public Activity start(Launcher launcher) throws Exception {
        // The gateway is made first because the account server is given it before it starts.
        gateway = new GatewayServer();
        server = new AccountServer();
        server.setGateway(gateway);
        server.start();
        // the store app's download, and with "sdk update" an app update, served by the stand-in
        server.putFile("store.apk", new byte[64 * 1024]);
        server.storeApp.put("download_url", server.getBaseUrl() + "store.apk");
        // This is a substring test, so any option containing "update" turns it on.
        if (System.getProperty("launcher.options", "").contains("update")) {
            server.putFile("game-update.apk", new byte[256 * 1024]);
            server.initData.put("isupdate", 1);
            server.initData.put("appcode", 99);
            server.initData.put("appdownloadurl", server.getBaseUrl() + "game-update.apk");
        }
        // with "sdk realauth=1" (or 2, forced) the init asks for the real-name check after login; with "sdk captcha" the
        // slider captcha comes before a password login (a picture the stand-in lacks: the code's default one shows); with
        // "sdk smscheck" a password login of an account with a bound phone is answered 12 (the SMS check)
        for (String option : System.getProperty("launcher.options", "").split(" ")) {
            if (option.startsWith("realauth=")) {
                // substring(9) skips "realauth=". A value that is not a number throws
                // NumberFormatException and stops the start.
                server.initData.put("isrealauth", Integer.parseInt(option.substring(9)));
            } else if (option.equals("captcha")) {
                server.initData.put("verifyimgUrl", server.getBaseUrl() + "none.png");
            } else if (option.equals("smscheck")) {
                server.smsCheckOnLogin = true;
            }
        }
        // This is set before the game is built, because the game's onCreate calls init.
        System.setProperty("ld.api.host", server.getBaseUrl());
        System.out.println("account server " + server.getBaseUrl() + ", gateway 127.0.0.1:" + gateway.getPort());
        // The service binding and the app setup both come before the game, whose init runs while
        // it is built.
        bindFlyingBallService();
        startApp();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        return game;
    }

    /** Android hands a bound service's binder to its client; under Robolectric the program says which service it is. */
    public static void bindFlyingBallService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FlyingBallService.class),
                Robolectric.setupService(FlyingBallService.class).onBind(null));
    }

    /** What Android gives an app and Robolectric doesn't by itself: the manifest's content providers, created as the app
     *  starts (the downloader's gives it the app context), and storage with free space (StatFs reports none unless told). */
    @SuppressWarnings("unchecked")
    public static void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider class named in the manifest must be on the class path; a missing one
            // throws ClassNotFoundException.
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
        // Usable bytes are turned into blocks and kept within int range. For example, 10 GiB at a
        // 4096-byte block is 2,621,440 blocks.
        int blocks = (int) Math.min(Integer.MAX_VALUE, new File(System.getProperty("java.io.tmpdir")).getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        // Stats are registered for "/" only; other paths still report no space.
        ShadowStatFs.registerStats("/", blocks, blocks, blocks);
    }

    @Override
    public boolean command(Launcher launcher, String[] w) throws Exception {
        LdSdkManger sdk = LdSdkManger.getInstance();
        switch (w[0]) {
            case "init": game.init(); break;
            case "login": game.login(); break;
            case "silent": game.silentLogin(); break;
            case "enter": game.enterGame(); break;
            case "user": game.userInfo(); break;
            // With no amount given, the payment is for "600" cents.
            case "pay": game.pay(w.length > 1 ? w[1] : "600"); break;
            case "exit": game.exitView(); break;
            case "float":
                // Any second word other than "off", or none at all, shows the float view.
                if ("off".equals(w.length > 1 ? w[1] : "")) {
                    sdk.hideFlowView(game);
                } else {
                    sdk.showFloatView(game);
                }
                break;
            case "verify": game.verify(); break;
            case "bindphone": sdk.showBingPhone(); break;
            case "release": sdk.DoRelease(game); System.out.println("released"); break;
            // Missing title or content words are sent as empty strings.
            case "push": gateway.push(w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "", ""); break;
            case "kick": gateway.kick(); break;
            case "qr":
                System.out.println("qr confirmed: " + server.confirmQrCode(null));
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the page polls every 2 s
                break;
            // The phone number word is required; without it this throws and is printed as an
            // error.
            case "sms": System.out.println("sms code: " + server.smsCode(w[1])); break;
            case "store": store(launcher.driver, w.length > 1 && w[1].equals("ok")); break;
            default: return false;
        }
        return true;
    }

    /**
     * Plays the store app (com.android.flysilkworm): installs it the first time, and answers its pending
     * login request (ThirdPartyLogin, 1123) with a login made with the account server, or with an error.
     */
    private void store(Driver driver, boolean ok) throws Exception {
        ComponentName login = new ComponentName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity");
        // The store app is only added when it does not resolve yet, so later store commands leave
        // it as it is.
        if (game.getPackageManager().resolveActivity(new Intent().setComponent(login), 0) == null) {
            shadowOf(game.getPackageManager()).addActivityIfNotPresent(login);
            System.out.println("store app installed");
        }
        ShadowActivity.IntentForResult request = driver.external;
        if (request == null || !login.equals(request.intent.getComponent())) {
            System.out.println("no store login to answer");
            return;
        }
        // The request is cleared before answering, so the same request is never answered twice.
        driver.external = null;
        Intent data = new Intent().putExtra("code", ok ? 0 : -1).putExtra("isNewVersion", true);
        if (ok) {
            // Every answer gets a fresh key taken from nanoTime.
            String key = "k" + System.nanoTime();
            String json = server.storeLogin("store_" + request.intent.getStringExtra("login_type"));
            // The login is encrypted twice: first with the fresh key, then with CryptoUtil.KEY.
            // The fresh key travels in the same intent.
            data.putExtra("secretKey", key).putExtra("result", CryptoUtil.encrypt(CryptoUtil.encrypt(json, key), CryptoUtil.KEY));
        } else {
            data.putExtra("desc", "登录失败");
        }
        // The result goes to the activity in front at this moment, keyed by the intent it sent.
        shadowOf(driver.activity).receiveResult(request.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    @Override
    public String help() {
        return "init, login, silent, enter, user, pay <cents>, exit, float on|off, verify, bindphone, release, push <title> <content>, kick, qr, sms <phone>, store ok|fail"
                + " (start options: sdk update, sdk realauth=1|2, sdk captcha, sdk smscheck)";
    }

    @Override
    public void stop() {
        server.stop();
        gateway.stop();
    }
}
