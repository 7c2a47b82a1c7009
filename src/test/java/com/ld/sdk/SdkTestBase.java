package com.ld.sdk;

import com.ld.example.Driver;
import com.ld.example.SdkProgram;
import com.ld.example.ExampleGameActivity;
import com.ld.stubs.AccountServer;
import com.ld.stubs.GatewayServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The SDK's jobs as the example game runs them: the stand-in servers for the class, a fresh example game
 * (which inits the SDK) for each test, and a Driver to work the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static AccountServer server;
    protected static GatewayServer gateway;
    protected ExampleGameActivity game;
    protected Driver driver;

    @BeforeClass
    public static void startServers() throws Exception {
        // The gateway is built first because the account server is given it before it starts.
        gateway = new GatewayServer();
        server = new AccountServer();
        server.setGateway(gateway);
        server.start();
        // Set after start(), once the base URL exists, and before any test builds the game.
        System.setProperty("ld.api.host", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        gateway.stop();
    }

    /** The SDK's singletons, cleared before each test so that each starts as a new process would. */
    private static final String[] SINGLETONS = {"com.ld.sdk.LdSdkManger", "com.ld.sdk.AccountManager", "com.ld.sdk.ThirdPartyLogin",
            "com.ld.sdk.ReportManager", "com.ld.sdk.PluginConfigLoader", "com.ld.sdk.stat.StatManager",
            "com.ld.sdk.account.AccountApiImpl", "com.ld.sdk.account.api.AccountMgr", "com.ld.sdk.account.api.ApiClient",
            "com.ld.sdk.account.api.ApiConfig", "com.ld.sdk.account.api.AccountFileSystem", "com.ld.sdk.account.api.ImageUploadManager",
            "com.ld.sdk.account.db.UserDataBase", "com.ld.sdk.common.http.NetApi", "com.ld.sdk.common.tools.pref.UserPreference",
            "com.ld.sdk.account.ui.floatview.FlyingBall", "com.liulishuo.okdownload.OkDownload"};

    /** Clears each class's own static instance, so that it starts afresh as in a new process. */
    public static void clearSingletons(String... classNames) throws Exception {
        for (String name : classNames) {
            // Class.forName also initialises the class. A name that is no longer on the classpath
            // throws here and fails every test.
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                // Clears only fields whose declared type is exactly this class, so an instance
                // held in a field of a supertype or interface type is left in place. Setting a
                // static final field this way throws, failing the test setup.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Before
    public void startGame() throws Exception {
        // Runs before startApp and the activity build so that they create new instances instead of
        // reusing the last test's.
        clearSingletons(SINGLETONS);
        SdkProgram.bindFlyingBallService();
        SdkProgram.startApp();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        driver = new Driver(game).settle();
    }

    @After
    public void release() {
        com.ld.sdk.account.AccountApiImpl.getInstance().logoutPage(89); // closes this test's gateway connection, telling nobody
        LdSdkManger.getInstance().DoRelease(game);
        driver.settle();
    }

    /**
     * Shared helper: registers a new account through the real LoginActivity (register page, then the bind-phone step: binds
     * phone with the SMS code, or skips when phone is null) and returns with the game logged in (post-login dialogs open).
     */
    protected void loginNewUser(String user, String phone) {
        game.login();
        driver.settle().tap("login_account_register_layout");
        driver.type("register_account_username", user).type("register_account_password", "abc12345");
        driver.type("register_confirm_account_password", "abc12345").tap("register_accept_agreement").tap("register_account_register");
        if (phone == null) {
            driver.tap("bind_phone_skip");
        } else {
            driver.type("bind_phone_number", phone).tap("bind_phone_get_code");
            driver.type("bind_phone_code", server.smsCode(phone)).tap("account_bind_phone");
        }
        // The register reply comes back on another thread, so one settle may not deliver the login
        // callback. This waits for at most 20 settles.
        for (int i = 0; i < 20 && lastCallback("login") == null; i++) {
            driver.settle();
        }
        // Fails with the whole callback list so the step that went wrong can be seen.
        if (lastCallback("login") == null || !lastCallback("login").startsWith("login code=0")) {
            throw new IllegalStateException("not logged in: " + game.callbacks);
        }
    }

    /** Settles until the condition holds, at most that many times (replies and downloads run on their own threads). */
    protected void await(int tries, Callable<Boolean> done) throws Exception {
        // The condition is checked before each settle, so a condition that already holds costs no
        // settle. With tries 0 the condition is only asserted.
        for (int i = 0; i < tries && !done.call(); i++) {
            driver.settle();
        }
        assertTrue(driver.dump(), done.call());
    }

    /** The last callback the game got that starts with that word ("login", "pay" …), or null. */
    protected String lastCallback(String kind) {
        for (int i = game.callbacks.size() - 1; i >= 0; i--) {
            // The trailing space stops a kind matching a longer word with the same start.
            if (game.callbacks.get(i).startsWith(kind + " ")) {
                return game.callbacks.get(i);
            }
        }
        return null;
    }
}
