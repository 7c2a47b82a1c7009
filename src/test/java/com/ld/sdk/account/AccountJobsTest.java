/*
 * Calls AccountApiImpl directly, as the SDK does, against a local AccountServer that is started
 * for each test and whose base URL goes in the ld.api.host system property. Every listener pushes
 * its arguments as an Object[] onto one queue, and next() pumps the main looper until an entry
 * arrives, so results are read in the order they come. The helpers chain init, registration, login
 * and SMS codes read back from the server, and freshSdk clears the AccountMgr and ApiClient
 * singletons to act as a new start. Tests check result codes (1000 on success, 1001 and 1004 on
 * refusals), sessions, the saved auto-login state and request signing.
 */
package com.ld.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;
import com.ld.sdk.SdkTestBase;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.ApiClient;
import com.ld.sdk.account.api.result.LoginResult;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.stubs.AccountServer;
import com.ld.stubs.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/** The account jobs through AccountApiImpl, as the SDK calls them, against the account-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13800000001";
    /**
     * Thread-safe queue of callback arguments, since callbacks may come from request threads as
     * well as the main looper.
     */
    private final LinkedBlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AccountServer server;
    private AccountApiImpl api;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        server.start();
        // Set before freshSdk creates the API instance, and cleared in tearDown.
        System.setProperty("ld.api.host", server.getBaseUrl());
        freshSdk();
    }

    private void freshSdk() throws Exception {
        // A new app each test: the SDK's singletons start afresh, as in a new process.
        SdkTestBase.clearSingletons(AccountMgr.class.getName(), ApiClient.class.getName());
        api = AccountApiImpl.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ld.api.host");
    }

    private RequestListener req() {
        // Queues the code and the message of a plain request callback.
        return (code, msg) -> got.add(new Object[]{code, msg});
    }

    private LoginListener login() {
        // Queues the code, the message and the session of a login callback.
        return (code, msg, session) -> got.add(new Object[]{code, msg, session});
    }

    /** Runs the main looper until the next callback arrives. */
    private Object[] next() throws InterruptedException {
        // Polls for up to ten seconds of wall time, idling the main looper every 5 ms, and fails
        // with no callback; poll then returns the oldest entry.
        for (long end = System.currentTimeMillis() + 10000; got.isEmpty(); Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no callback");
        }
        return got.poll();
    }

    private int code() throws InterruptedException {
        return (Integer) next()[0];
    }

    private void init() throws InterruptedException {
        InitInfo info = new InitInfo();
        // Without an appSecret init fails with 1004; the same secret is the appkey in the signing
        // check.
        info.appSecret = "secret";
        api.init(ctx, info, req());
        assertEquals(1000, code());
    }

    private Object[] login(String mode, String user, String auth) throws InterruptedException {
        LoginInfo info = new LoginInfo();
        info.loginmode = mode;
        info.username = user;
        info.password = auth;
        // Every field is filled from user and auth because each mode reads different ones:
        // username and password, phone and code, or uid and token for auto login.
        info.phone = user;
        info.uid = user;
        info.auth = auth;
        api.login(info, login());
        return next();
    }

    private Session register(String user, String pwd) throws InterruptedException {
        init();
        AccountInfo a = new AccountInfo();
        a.userName = user;
        // The chained assignment makes the password and its confirmation match, which registration
        // requires.
        a.password = a.confirmNewPwd = pwd;
        api.accountReg(a, req());
        assertEquals(1000, code());
        Object[] r = login("username", user, pwd);
        assertEquals(1000, r[0]);
        return (Session) r[2];
    }

    private String sms(String phone, VerifyCodeType type) throws InterruptedException {
        api.waitCode(phone, type, req());
        assertEquals(1000, code());
        return server.smsCode(phone);
    }

    @Test
    public void initReadsManifestIdsAndServerSettings() throws Exception {
        init();
        assertEquals("1234", api.getGameId());
        assertEquals(1, api.getInitResult().isonlinenet);
        assertTrue(api.isInit());
    }

    @Test
    public void autoInitAnswersGiftDataBeforeTheServerInitResult() {
        InitInfo info = new InitInfo();
        info.appSecret = "secret";
        info.isAutoInit = true;
        api.init(ctx, info, req());
        api.getGiftData(r -> got.add(new Object[]{r}));
        // Read with a bare poll and no looper pumping, so with auto init the gift data answers at
        // once, with null, before any init reply.
        assertNull(got.poll()[0]);
    }

    @Test
    public void loginResultWithoutNumbersIsParsedNotThrown() {
        // Numbers come as JSON strings, and the object is left open so a hasPhone field can be
        // appended.
        String ok = "{\"code\":\"200\",\"msg\":\"\",\"uid\":\"1\",\"token\":\"t\",\"vipLevel\":\"0\",\"charge_total_amount\":\"0\"";
        LoginResult r = LoginResult.parseJson(ok + "}");
        assertEquals(200, r.status);
        assertFalse(r.hasPhone);
        assertTrue(LoginResult.parseJson(ok + ",\"hasPhone\":\"1\"}").hasPhone);
        // A body without the expected fields parses to status -1 instead of throwing.
        assertEquals(-1, LoginResult.parseJson("{\"login\":{\"info\":\"x\"}}").status);
    }

    @Test
    public void initWithoutSecretFails() {
        api.init(ctx, new InitInfo(), req());
        // The refusal is synchronous, so a bare poll already finds it.
        assertEquals(1004, got.poll()[0]);
    }

    @Test
    public void registerThenLoginSavesSession() throws Exception {
        Session s = register("player01", "secret1");
        assertTrue(api.isLogin());
        assertEquals("player01", s.userName);
        // The login must save the session with autoLogin set, so the next start can log in from
        // it.
        Session saved = AccountFileSystem.getInstance().autoLoadUser(ctx);
        assertEquals(s.sessionId, saved.sessionId);
        assertEquals(1, saved.autoLogin);
    }

    @Test
    public void wrongPasswordGetsServerMessage() throws Exception {
        register("player01", "secret1");
        Object[] r = login("username", "player01", "secret2");
        assertEquals(1001, r[0]);
        assertEquals("密码错误", r[1]);
    }

    @Test
    public void shortAccountIsRefusedBeforeAnyRequest() throws Exception {
        init();
        // A three-character account is refused on the spot with 1004, so a bare poll finds the
        // answer without any request.
        api.login(new LoginInfo() {{ loginmode = "username"; username = "abc"; password = "secret1"; }}, login());
        Object[] r = got.poll();
        assertEquals(1004, r[0]);
        assertEquals("账号需为6-20位字符", r[1]);
    }

    @Test
    public void smsLogin() throws Exception {
        init();
        String code = sms(PHONE, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS);
        // A wrong code gives 1001; the code the server sent then succeeds and sets the session's
        // mobile.
        assertEquals(1001, login("phone", PHONE, "000000x")[0]);
        Object[] r = login("phone", PHONE, code);
        assertEquals(1000, r[0]);
        assertEquals(PHONE, ((Session) r[2]).mobile);
    }

    @Test
    public void boundPhoneLoginAskedForSmsGives3004() throws Exception {
        register("player01", "secret1");
        AccountInfo a = new AccountInfo();
        a.phone = PHONE;
        a.verifyCode = sms(PHONE, VerifyCodeType.TYPE_BANG_PHONE_CODE);
        api.bindPhone(a, req());
        assertEquals(1000, code());
        // Makes the server ask for an SMS check at login: the result is 3004, with a session that
        // carries the bound phone.
        server.smsCheckOnLogin = true;
        Object[] r = login("username", "player01", "secret1");
        assertEquals(3004, r[0]);
        assertEquals(PHONE, ((Session) r[2]).mobile);
    }

    @Test
    public void autoLoginWithSavedToken() throws Exception {
        register("player01", "secret1");
        freshSdk(); // the game starts again
        init();
        Session saved = AccountFileSystem.getInstance().autoLoadUser(ctx);
        Object[] r = login("auto", saved.sessionId, saved.loginInfo);
        assertEquals(1000, r[0]);
        assertEquals("player01", ((Session) r[2]).userName);
        assertEquals(1001, login("auto", saved.sessionId, saved.loginInfo)[0]); // that token was replaced
    }

    @Test
    public void findPasswordThenLoginWithIt() throws Exception {
        init();
        // A phone login first creates the account that the reset then applies to.
        login("phone", PHONE, sms(PHONE, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS));
        AccountInfo a = new AccountInfo();
        a.phone = PHONE;
        a.password = "newpass1";
        a.verifyCode = sms(PHONE, VerifyCodeType.TYPE_FIND_PASSWORD_CODE);
        api.findPassword(a, req());
        assertEquals(1000, code());
        assertEquals(1000, login("username", PHONE, "newpass1")[0]);
    }

    @Test
    public void changePasswordRenewsToken() throws Exception {
        Session s = register("player01", "secret1");
        String token = s.loginInfo;
        AccountInfo a = new AccountInfo();
        a.oldPassword = "secret1";
        a.password = a.confirmNewPwd = "secret2";
        api.modifyPwdByOldPwd(a, req());
        assertEquals(1000, code());
        // A password change replaces the token held in the current session.
        assertNotEquals(token, api.getCurSession().loginInfo);
        assertEquals(1000, login("username", "player01", "secret2")[0]);
    }

    @Test
    public void unbindThenChangePhone() throws Exception {
        init();
        login("phone", PHONE, sms(PHONE, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS));
        AccountInfo a = new AccountInfo();
        a.phone = PHONE;
        a.verifyCode = sms(PHONE, VerifyCodeType.TYPE_UNBIND_PHONE_CODE);
        api.unBindPhone(a, req());
        assertEquals(1000, code());
        a.newPhone = "13800000002";
        // The new number is verified with a code of the same unbind type before modifyPhone.
        a.verifyCode = sms(a.newPhone, VerifyCodeType.TYPE_UNBIND_PHONE_CODE);
        api.modifyPhone(a, req());
        assertEquals(1000, code());
        assertEquals("13800000002", api.getCurSession().mobile);
    }

    @Test
    public void verifyIdCard() throws Exception {
        register("player01", "secret1");
        AccountInfo a = new AccountInfo();
        a.realName = "张三";
        a.card = "110105194912310021";
        api.verifyIdCard(a, req());
        // The first number is refused with 1004; the number ending in X is accepted.
        assertEquals(1004, code());
        a.card = "11010519491231002X";
        api.verifyIdCard(a, req());
        assertEquals(1, code()); // authstatus 1: verified
        assertTrue(api.getCurSession().isAdult);
    }

    @Test
    public void enterGameThenLogout() throws Exception {
        register("player01", "secret1");
        GameInfo g = new GameInfo();
        g.roleId = "r1";
        api.entry_game(g, req());
        // Entering the game answers 0.
        assertEquals(0, code());
        api.logoutPage(2);
        Object[] r = got.poll(); // the listener kept from the login
        assertEquals(2, r[0]);
        assertEquals("退出登录", r[1]);
        // After log-out the saved session no longer logs in automatically.
        assertEquals(0, AccountFileSystem.getInstance().autoLoadUser(ctx).autoLogin);
    }

    @Test
    public void messagesCouponsAndVip() throws Exception {
        register("player01", "secret1");
        api.getMsgList(list -> got.add(new Object[]{list}));
        // The server holds three messages, two available coupons and one used or expired coupon.
        assertEquals(3, ((List<?>) next()[0]).size());
        api.getNotifyCoupon(c -> got.add(new Object[]{c.availablelist.size(), c.unavailablelist.size()}));
        Object[] r = next();
        assertEquals(2, r[0]);
        assertEquals(1, r[1]);
        // Level 2 is set on the server, and the VIP reply's second entry carries that level.
        server.setVipLevel("player01", 2);
        api.getVipInfo(v -> got.add(new Object[]{v.vipup.get(1).vipLevel}));
        assertEquals(2, next()[0]);
    }

    @Test
    public void coinBalanceAndBills() throws Exception {
        register("player01", "secret1");
        api.getLdBitNum((code, msg, num, score, status, discount, charge) -> got.add(new Object[]{code, num}));
        Object[] r = next();
        assertEquals(1, r[0]); // what the wallet views wait for
        assertEquals("0", r[1]);
        api.getActiveDetails(d -> got.add(new Object[]{d.code, d.data.gamebilllist.size()}));
        r = next();
        assertEquals(200, r[0]);
        // The bills reply has code 200 and an empty game bill list for a new account.
        assertEquals(0, r[1]);
    }

    @Test
    public void giftPacksAndReceiving() throws Exception {
        register("player01", "secret1");
        api.getPackageData(list -> got.add(new Object[]{list}));
        @SuppressWarnings("unchecked")
        List<PackageResultInfo.DataBean.ReceivedlistBean> packs = (List<PackageResultInfo.DataBean.ReceivedlistBean>) next()[0];
        assertEquals(2, packs.size());
        // Pack and game ids are numbers, turned into strings with + "".
        api.receiveGift(packs.get(0).id + "", packs.get(0).gameid + "", "", (code, msg, gift) -> got.add(new Object[]{code, gift}));
        Object[] r = next();
        assertEquals(200, r[0]);
        assertTrue(((String) r[1]).startsWith("LD1"));
        api.receiveGift(packs.get(1).id + "", packs.get(1).gameid + "", "", (code, msg, gift) -> got.add(new Object[]{code, gift}));
        assertEquals(3, next()[0]); // this pack wants an SMS check
    }

    @Test
    public void qrCodeLoginAfterThePhoneConfirms() throws Exception {
        Session s = register("player01", "secret1");
        api.getLoginQRCode(req());
        Object[] r = next();
        assertEquals(1000, r[0]);
        LoginInfo info = new LoginInfo();
        info.loginmode = "qrcode";
        // On success the message carries the QR token, which becomes the auth for polling.
        info.auth = (String) r[1];
        api.qrCodeLoginQRCode(info, login());
        assertEquals(22, code()); // not scanned yet
        // The server marks the QR code as confirmed by that user's phone, so the next poll logs in
        // to the same session.
        assertTrue(server.confirmQrCode("player01"));
        api.qrCodeLoginQRCode(info, login());
        r = next();
        assertEquals(1000, r[0]);
        assertEquals(s.sessionId, ((Session) r[2]).sessionId);
    }

    @Test
    public void keepAliveOpensTheGateway() throws Exception {
        GatewayServer gateway = new GatewayServer();
        server.setGateway(gateway);
        try {
            register("player01", "secret1");
            // Only the online event matters here; the first listener does nothing.
            api.startKeepAlive(event -> { }, new OnlineEventListener() {
                @Override
                public void onlineEvent(OnlineEvent event) {
                    got.add(new Object[]{"online"});
                }

                @Override
                public void outlineEvent(OnlineEvent event) {
                }
            });
            assertEquals("online", next()[0]);
            api.logoutPage(2);
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void storeVersionGoesToTheConfiguredHost() throws Exception {
        init();
        server.storeApp.put("version_code", 7);
        // The store version request reaches the configured host: code 1 with the version_code set
        // above.
        api.getLDQVersionInfo(r -> got.add(new Object[]{r.code, r.version_code}));
        Object[] r = next();
        assertEquals(1, r[0]);
        assertEquals(7, r[1]);
    }

    @Test
    public void unreachableServerIsReportedAsNetworkError() throws Exception {
        init();
        // Once the server is stopped, the SMS request fails with 1001 and a network-error message.
        server.stop();
        api.waitCode(PHONE, VerifyCodeType.TYPE_BANG_PHONE_CODE, req());
        Object[] r = next();
        assertEquals(1001, r[0]);
        assertEquals("网络异常！", r[1]);
        // Started again so that tearDown stops a running server.
        server.start();
    }

    @Test
    public void bodyIsSignedOverSortedFieldsWithAppKey() throws Exception {
        init();
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("uid", "10001");
        // A null value is sent as JSON null, and the signing treats it as an empty string.
        params.put("token", null);
        okio.Buffer buf = new okio.Buffer();
        ApiClient.getInstance(ctx).getRequestBody(params).writeTo(buf);
        org.json.JSONObject body = new org.json.JSONObject(buf.readUtf8());
        assertTrue(body.isNull("token"));
        // The client adds gameid, read from the manifest, to every body.
        assertEquals("1234", body.getString("gameid"));
        // The signature is rebuilt the same way: all fields in key order, sign taken out, appkey
        // set to the app secret, serialized by Gson, hashed and upper-cased.
        java.util.TreeMap<String, String> signed = new java.util.TreeMap<>();
        for (java.util.Iterator<String> it = body.keys(); it.hasNext(); ) {
            String k = it.next();
            signed.put(k, body.isNull(k) ? "" : body.getString(k));
        }
        String sign = signed.remove("sign");
        signed.put("appkey", "secret");
        assertNotNull(sign);
        assertEquals(com.ld.sdk.account.utils.HashUtils.hash(new com.google.gson.Gson().toJson(signed).getBytes()).toUpperCase(), sign);
    }
}
