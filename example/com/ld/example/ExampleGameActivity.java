/*
 * Calls each LdSdkManger entry point the way a game would, and turns every SDK callback into one
 * text line through say. init runs from onCreate, and login, silentLogin, enterGame, userInfo,
 * pay, exitView and verify are called from outside. The activity's resume and pause are passed on
 * to the SDK. The login callback stores its uid in lastUid, and enterGame copies it into the game
 * info, so enterGame is meant to follow a login: before one, the uid sent is null.
 */
package com.ld.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

/** A short example game: it uses LdSdkManger as a game would and prints every callback. */
public class ExampleGameActivity extends Activity {
    /**
     * Fixed values that init copies into a new LdInfo on every call.
     */
    static final String GAME_ID = "1234", CHANNEL = "2", SUN_CHANNEL = "3", APP_SECRET = "example-app-secret";
    /**
     * Null until the first login callback; any later login callback overwrites it, a failed one
     * included, with whatever uid it passes.
     */
    public String lastUid;
    /** Every callback the game got, in order, as printed ("login code=0 uid=…"). */
    public final java.util.List<String> callbacks = new java.util.ArrayList<>();

    /**
     * Records the line before printing it, so the callbacks list and standard output keep the same
     * order; the "callback> " prefix keeps SDK events apart from the launcher's own output.
     */
    void say(String line) {
        callbacks.add(line);
        System.out.println("callback> " + line);
    }

    /**
     * Shared by login and silentLogin, so both routes update lastUid and print in the same way.
     */
    private final LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void callback(int code, String uid, String timestamp, String sign, String msg) {
            lastUid = uid;
            say("login code=" + code + " uid=" + uid + " timestamp=" + timestamp + " sign=" + sign + " msg=" + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("示例游戏");
        setContentView(view);
        // The SDK is initialised as soon as the activity is set up; a later init() call sends the
        // same LdInfo values again.
        init();
    }

    public void init() {
        LdInfo info = new LdInfo();
        info.gameId = GAME_ID;
        info.channel = CHANNEL;
        info.sunChannel = SUN_CHANNEL;
        info.appSecret = APP_SECRET;
        LdSdkManger.getInstance().init(this, info, new InitCallBack() {
            @Override
            public void callback(int code, String msg) {
                say("init code=" + code + " msg=" + msg);
            }
        });
    }

    public void login() {
        LdSdkManger.getInstance().showLoginView(this, loginCallBack);
    }

    public void silentLogin() {
        LdSdkManger.getInstance().silentLogin(this, loginCallBack);
    }

    public void enterGame() {
        LdGameInfo game = new LdGameInfo();
        // Read when this method is called, so a login that finishes afterwards does not change the
        // info already sent.
        game.uid = lastUid;
        game.serverId = "1";
        game.serverName = "一服";
        game.roleId = "r1";
        game.roleName = "玩家";
        game.level = "1";
        LdSdkManger.getInstance().enterGame(this, game, new EntryCallback() {
            @Override
            public void callback(int code, String msg) {
                say("enterGame code=" + code + " msg=" + msg);
            }
        });
    }

    public void userInfo() {
        LdUserInfo user = LdSdkManger.getInstance().getUserInfo();
        // getUserInfo can give null here; then only the init and login flags are printed.
        say("user isInit=" + LdSdkManger.getInstance().isInit() + " isLogin=" + LdSdkManger.getInstance().isLogin()
                + (user == null ? " user=null" : " username=" + user.username + " uid=" + user.uid + " phone=" + user.phoneNumber
                + " realName=" + user.realName + " isAuthenticated=" + user.isAuthenticated + " isAdult=" + user.isAdult));
    }

    /**
     * Only code and msg are printed; the three middle strings are dropped.
     */
    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void callback(int code, String a, String b, String c, String msg) {
            say("pay code=" + code + " msg=" + msg);
        }
    };

    /**
     * Static, so an order can be built without an activity. The amount goes through as the given
     * string, e.g. payInfo("600") sets amount "600". orderId is "game-" plus the current
     * millisecond time, so two calls in the same millisecond get the same id.
     */
    public static LdPayInfo payInfo(String cents) {
        LdPayInfo pay = new LdPayInfo();
        pay.orderId = "game-" + System.currentTimeMillis();
        pay.amount = cents;
        pay.productId = "p1";
        pay.productName = "元宝";
        pay.productDesc = "60元宝";
        pay.roleId = "r1";
        pay.roleName = "玩家";
        pay.serverId = "1";
        pay.serverName = "一服";
        return pay;
    }

    public void pay(String cents) {
        LdSdkManger.getInstance().showChargeView(this, payInfo(cents), payCallback);
    }

    public void exitView() {
        LdSdkManger.getInstance().showExitView(this, new ExitCallBack() {
            @Override
            public void onFinish(int code, String msg) {
                say("exit code=" + code + " msg=" + msg);
            }
        });
    }

    public void verify() {
        LdSdkManger.getInstance().verifyIdCard(this, true, new VerifyIdCardListener() {
            @Override
            public void callback(int code, String birthday, boolean isAdult) {
                say("verifyIdCard code=" + code + " birthday=" + birthday + " isAdult=" + isAdult);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passed on after super, so the SDK sees resume and pause alongside the activity's own
        // lifecycle.
        LdSdkManger.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LdSdkManger.getInstance().onPause(this);
    }
}
