/*
 * Drives the SDK's login flows through the example game and checks what reaches the game's
 * callbacks, the toasts and the pages shown. Each test starts from SdkTestBase's fresh game and
 * builds its own state with the helpers. loggedOutUser leaves a saved but logged-out account,
 * openLoginForm reaches the username and password form, and initAfresh runs init again with a
 * chosen app secret. The account server's initData and smsCheckOnLogin steer which pages appear.
 * That server lives for the whole class, so restoreServer undoes both after each test.
 */
package com.ld.sdk;

import android.os.Looper;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init, the login screens, silent login, enterGame, user info, the exit view and release. */
public class LoginJobsTest extends SdkTestBase {
    /**
     * Static, so it keeps counting across all tests of the class; names and phone numbers built
     * from it stay distinct on the server, which is started once per class.
     */
    private static int users;

    @After
    public void restoreServer() {
        // Set by sliderCaptchaComesFirstWhenInitGivesAnImage; without this removal, every later
        // init in the class would turn the captcha on.
        server.initData.remove("verifyimgUrl");
        server.smsCheckOnLogin = false;
    }

    /** A new account (no phone), logged out again as the user centre's 退出登录 does; returns its name. */
    private String loggedOutUser() {
        // The counter is shared with the other tests' names, e.g. a third account made in a run
        // gives ljuser3.
        String name = "ljuser" + (++users);
        loginNewUser(name, null);
        // The account stays saved after this logout, which is why the next login view may open on
        // the saved-account picker rather than the form.
        AccountApiImpl.getInstance().logoutPage(2);
        driver.settle();
        return name;
    }

    /** Opens the login view and goes from the saved-account picker to the account form. */
    private void openLoginForm() {
        game.login();
        driver.settle();
        // The picker shows when an account is saved (see
        // savedAccountPickerLogsInWithTheSavedAccount); otherwise the form is already open and
        // switch_login is absent, hence the check.
        if (driver.view("switch_login") != null) {
            driver.tap("switch_login");
        }
    }

    private void loginWith(String name, String password) {
        driver.type("login_account_username", name).type("login_account_password", password).tap("login_account_login");
    }

    private boolean loginPageOpen() {
        // finish() leaves the activity object in driver.activity until it is destroyed, so a
        // finishing LoginActivity counts as closed.
        return driver.activity instanceof LoginActivity && !driver.activity.isFinishing();
    }

    /** The SDK inits again as in a new process (the account layer forgets its init), with that app secret. */
    private void initAfresh(String appSecret) throws Exception {
        // The old init is released before the singletons go, so the release acts on the instances
        // that were set up.
        LdSdkManger.getInstance().DoRelease(game);
        // Only the account layer is cleared; LdSdkManger keeps its instance, and DoRelease has
        // already reset its init state.
        clearSingletons(AccountMgr.class.getName(), AccountApiImpl.class.getName());
        LdInfo info = new LdInfo();
        info.gameId = "1234";
        info.channel = "2";
        info.sunChannel = "3";
        // With null here, init answers code 1 and isInit stays false (see
        // initAnswersZeroAndFailsWithoutAppSecret).
        info.appSecret = appSecret;
        LdSdkManger.getInstance().init(game, info, (code, msg) -> game.callbacks.add("init code=" + code + " msg=" + msg));
        driver.settle();
    }

    @Test
    public void initAnswersZeroAndFailsWithoutAppSecret() throws Exception {
        // The first init ran in startGame, so its answer is already recorded before this test does
        // anything.
        assertTrue(lastCallback("init").startsWith("init code=0"));
        assertTrue(LdSdkManger.getInstance().isInit());
        initAfresh(null);
        assertEquals("init code=1 msg=参数错误！", lastCallback("init"));
        assertFalse(LdSdkManger.getInstance().isInit());
    }

    @Test
    public void registerBindPhoneAndEnterGame() {
        // Phone and name share the counter, e.g. users 2 gives ljuser2 and 13700001002.
        loginNewUser("ljuser" + (++users), "1370000" + (1000 + users));
        String login = lastCallback("login");
        // The pattern pins the success callback's field order: numeric uid and timestamp, a sign
        // of exactly 32 lowercase hex digits, then any msg.
        assertTrue(login, login.matches("login code=0 uid=\\d+ timestamp=\\d+ sign=[0-9a-f]{32} msg=.*"));
        assertFalse(loginPageOpen());
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").matches("user isInit=true isLogin=true username=ljuser\\d+ uid=\\d+ phone=1370000\\d+ .*"));
    }

    @Test
    public void accountLoginShowsTheServersAndThePagesMessages() {
        String name = loggedOutUser();
        openLoginForm();
        // An empty and a wrong password give different toasts, and the page stays open after both.
        loginWith(name, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        loginWith(name, "wrong123");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(loginPageOpen());
        // Cleared so that lastCallback can only find this login's answer, not the one from
        // registering.
        game.callbacks.clear();
        loginWith(name, "abc12345");
        // no phone bound: the reminder page first, then into the game
        driver.tap("account_start_game");
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=0"));
        assertFalse(loginPageOpen());
    }

    @Test
    public void sliderCaptchaComesFirstWhenInitGivesAnImage() throws Exception {
        String name = loggedOutUser();
        // A verifyimgUrl in init's data puts the slider captcha in front of the login request.
        server.initData.put("verifyimgUrl", server.getBaseUrl() + "none.png");
        // Init runs again so that the changed init data reaches the SDK.
        initAfresh("example-app-secret");
        openLoginForm();
        game.callbacks.clear();
        loginWith(name, "abc12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picture comes
        SwipeCaptchaView captcha = (SwipeCaptchaView) driver.find("swipeCaptchaView");
        // gapX is private and read by reflection: it is the point the bar must be dragged to.
        Field gap = SwipeCaptchaView.class.getDeclaredField("gapX");
        gap.setAccessible(true);
        // Lands a third of the view's width short of the gap, e.g. gapX 200 and width 300 give a
        // drag to 100, which is refused.
        driver.drag("dragBar", gap.getInt(captcha) - captcha.getWidth() / 3);
        assertEquals("验证失败，请拖动到指定位置！", ShadowToast.getTextOfLatestToast());
        assertNull(lastCallback("login"));
        // An exact drag passes; the captcha closes and login goes on to the bind reminder, because
        // the account has no phone.
        driver.drag("dragBar", gap.getInt(captcha));
        assertNull(driver.view("swipeCaptchaView"));
        driver.tap("account_start_game");
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=0"));
    }

    @Test
    public void savedAccountPickerLogsInWithTheSavedAccount() {
        String name = loggedOutUser();
        game.callbacks.clear();
        game.login();
        driver.settle();
        // The picker lists the account left by loggedOutUser under its name.
        assertEquals(name, driver.text("account_item_name"));
        driver.tap("account_item_name");
        // The reminder appears for accounts without a phone, so it is tapped through only if it
        // shows.
        if (driver.view("account_start_game") != null) {
            driver.tap("account_start_game");
        }
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=0"));
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").contains("username=" + name + " "));
    }

    @Test
    public void phoneAndSmsLogin() {
        openLoginForm();
        driver.tap("phone_login");
        // ++users is taken inside the number, e.g. users 4 becomes 5 and gives 13600001005.
        String phone = "1360000" + (1000 + ++users);
        // After phone_login, the username field takes the phone number; get_code has the server
        // issue a code, which the test reads back with server.smsCode.
        driver.type("login_account_username", phone).tap("login_get_code");
        driver.type("login_account_password", server.smsCode(phone)).tap("login_account_login");
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=0"));
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").contains(" phone=" + phone + " "));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        // Both values use the same counter value, e.g. users 6 gives ljuser6 and 13500001006.
        String name = "ljuser" + (++users), phone = "1350000" + (1000 + users);
        loginNewUser(name, phone);
        AccountApiImpl.getInstance().logoutPage(2);
        openLoginForm();
        driver.tap("login_account_forget_password");
        driver.type("register_phone_number", phone).tap("find_account_password_get_code");
        driver.type("register_phone_code", server.smsCode(phone)).type("register_account_password", "new12345");
        // After the reset, the page returns to the login form, where the new password is then
        // used.
        driver.tap("forget_phone_password");
        assertNotNull(driver.view("login_account_login"));
        game.callbacks.clear();
        loginWith(name, "new12345");
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=0"));
    }

    @Test
    public void agreementPageAndBack() {
        openLoginForm();
        driver.tap("show_agreement");
        // The agreement page replaces the form; back restores it.
        assertNull(driver.view("login_account_login"));
        driver.tap("agreement_back");
        assertNotNull(driver.view("login_account_login"));
        // opened from the register page, back leads to the register page (AgreementView picks 105 over 11)
        driver.tap("login_account_register_layout").tap("register_user_show_agreement").tap("agreement_back");
        assertNotNull(driver.view("register_account_register"));
    }

    @Test
    public void qrLoginOnceTheScanningPhoneConfirms() {
        String name = loggedOutUser();
        openLoginForm();
        driver.tap("scan_icon");
        assertNotNull(driver.find("qrcode_image"));
        game.callbacks.clear();
        // The server marks the displayed code as confirmed for that account; the assertion checks
        // that the server accepted it.
        assertTrue(server.confirmQrCode(name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the page asks every 2 s
        driver.settle();
        if (driver.view("account_start_game") != null) {
            driver.tap("account_start_game");
        }
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=0"));
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").contains("username=" + name + " "));
    }

    @Test
    public void silentLoginWithTheSavedSession() throws Exception {
        game.silentLogin(); // nothing saved yet: the game still hears an answer
        // With no saved session, silent login still answers, with code 1001.
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=1001 "));
        String name = "ljuser" + (++users);
        loginNewUser(name, null);
        // release and startGame clear the singletons as a new process would, while the stored
        // session stays on the device.
        release();
        startGame(); // the game starts again, with the session saved
        game.silentLogin();
        driver.settle();
        // silent login hands on the raw code (SilentLoginHandler)
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=1000 uid="));
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").contains("username=" + name + " "));
    }

    @Test
    public void enterGameNeedsALogin() {
        // Before any login, enterGame answers code 1; after one, it answers code 0.
        game.enterGame();
        driver.settle();
        assertTrue(lastCallback("enterGame"), lastCallback("enterGame").startsWith("enterGame code=1"));
        loginNewUser("ljuser" + (++users), null);
        game.enterGame();
        driver.settle();
        assertTrue(lastCallback("enterGame"), lastCallback("enterGame").startsWith("enterGame code=0"));
    }

    @Test
    public void userInfoBeforeAndAfterLogin() {
        game.userInfo();
        // Logged out, the user callback is this exact string with user=null.
        assertEquals("user isInit=true isLogin=false user=null", lastCallback("user"));
        loginNewUser("ljuser" + (++users), null);
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").startsWith("user isInit=true isLogin=true username=lj"));
    }

    @Test
    public void exitViewExitsOrContinues() {
        game.exitView();
        // The exit button answers code 0; continue answers code 1 and closes the dialog.
        driver.settle().tap("tips_exit");
        assertTrue(lastCallback("exit"), lastCallback("exit").startsWith("exit code=0"));
        game.exitView();
        driver.settle().tap("tips_continue");
        assertTrue(lastCallback("exit"), lastCallback("exit").startsWith("exit code=1"));
        assertNull(driver.view("tips_continue"));
    }

    @Test
    public void releaseHidesTheBallAndAllowsANewInit() {
        loginNewUser("ljuser" + (++users), null);
        // After login, showFloatView puts the ball on the game's screen.
        LdSdkManger.getInstance().showFloatView(game);
        driver.settle();
        assertNotNull(driver.view("ld_float_ball"));
        // DoRelease removes the ball and clears init, and game.init() can bring init back, so a
        // release is not final.
        LdSdkManger.getInstance().DoRelease(game);
        driver.settle();
        assertNull(driver.view("ld_float_ball"));
        assertFalse(LdSdkManger.getInstance().isInit());
        game.init();
        driver.settle();
        assertTrue(LdSdkManger.getInstance().isInit());
    }

    // ---- the routing under the pages: AccountViewBase.handleLoginResult and LoginActivity's dispatch by tag

    @Test
    public void loginAnswered12GoesThroughTheSmsCheck() {
        String name = "ljuser" + (++users), phone = "1340000" + (1000 + users);
        loginNewUser(name, phone);
        AccountApiImpl.getInstance().logoutPage(2);
        // With this flag the server answers the login with code 12, which routes to the SMS check
        // page instead of into the game.
        server.smsCheckOnLogin = true;
        openLoginForm();
        game.callbacks.clear();
        loginWith(name, "abc12345");
        // No callback yet: the login waits until the SMS code is confirmed.
        assertNull(lastCallback("login"));
        assertEquals(phone, driver.text("login_account_username")); // SmsCheckView (tag 90) with the account's phone
        driver.tap("login_get_code");
        driver.type("login_account_password", server.smsCode(phone)).tap("login_account_login");
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=0"));
    }

    @Test
    public void bindReminderLeadsToTheBindPage() {
        String name = loggedOutUser();
        openLoginForm();
        loginWith(name, "abc12345");
        assertEquals("继续游戏", driver.text("account_start_game")); // tag 31
        driver.tap("account_bind_phone"); // tag 26
        assertNotNull(driver.view("bind_phone_skip"));
        assertTrue(loginPageOpen());
    }

    @Test
    public void refusedContinueLoginReturnsToTheForm() {
        // the server takes a 5-letter name, the login check wants 6-20: the page after register must not hang
        game.login();
        driver.settle().tap("login_account_register_layout");
        driver.type("register_account_username", "ljabc").type("register_account_password", "abc12345");
        driver.type("register_confirm_account_password", "abc12345").tap("register_accept_agreement").tap("register_account_register");
        // Skipping the bind starts the continued login, which the name-length check refuses; the
        // page must fall back to the form with a toast and no callback.
        driver.tap("bind_phone_skip");
        assertEquals("账号需为6-20位字符", ShadowToast.getTextOfLatestToast());
        assertNotNull(driver.view("login_account_login"));
        assertNull(lastCallback("login"));
    }

    @Test
    public void bindPhonePageOnItsOwnClosesAfterTheBind() {
        loginNewUser("ljuser" + (++users), null);
        String phone = "1330000" + (1000 + users);
        LdSdkManger.getInstance().showBingPhone(); // pageId 42 in the intent
        driver.settle();
        // The bind page opens in LoginActivity on its own; once the phone is bound, the activity
        // finishes itself.
        assertTrue(loginPageOpen());
        driver.type("bind_phone_number", phone).tap("bind_phone_get_code");
        driver.type("bind_phone_code", server.smsCode(phone)).tap("account_bind_phone");
        assertFalse(loginPageOpen());
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").contains(" phone=" + phone + " "));
    }

    @Test
    public void backKeyReturnsToTheFormExceptOnTheBindPage() {
        game.login();
        driver.settle().tap("login_account_register_layout");
        // Back on the register page returns to the form.
        driver.back();
        assertNotNull(driver.view("login_account_login"));
        driver.tap("login_account_register_layout");
        driver.type("register_account_username", "ljuser" + (++users)).type("register_account_password", "abc12345");
        driver.type("register_confirm_account_password", "abc12345").tap("register_accept_agreement").tap("register_account_register");
        // Back on the bind step after registering does not leave it; the bind page stays.
        driver.back();
        assertNotNull(driver.view("bind_phone_skip"));
    }
}
