/*
 * Covers what follows a login: the real-name form, the chain of post-login dialogs (notices, VIP
 * upgrade, coupons), pushed notices and kick-offline from the gateway, verifyIdCard and the
 * bind-phone page. Replies and image loads arrive on other threads, so tests wait with await,
 * which settles the driver up to a given number of times until a condition holds.
 * restartWithRealAuth restarts the game so that init carries isrealauth, and restoreServer resets
 * it. relogin calls login again and waits for a new success callback.
 */
package com.ld.sdk;

import android.widget.ImageView;

import com.ld.sdk.account.api.VerifyIdCardListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** verifyIdCard, showBingPhone, the post-login chain, push notice and kick-offline. */
public class PostLoginTest extends SdkTestBase {
    /** A valid ID number (check digit right), born 1949-12-31. */
    private static final String ID = "11010519491231002X";
    private static int users;

    @After
    public void restoreServer() {
        server.initData.put("isrealauth", 0);
    }

    private String login() throws Exception {
        // Names like post1user, kept distinct by the static counter on the server shared by the
        // class.
        String name = "post" + (++users) + "user";
        loginNewUser(name, null);
        return name;
    }

    /** showLoginView again: the saved account logs in by itself (going on past the bind-phone reminder). */
    private void relogin() throws Exception {
        // The count is taken before logging in, so await accepts only a callback added by this
        // relogin, not an earlier success.
        int logins = game.callbacks.size();
        game.login();
        driver.settle();
        // The bind-phone reminder shows for accounts without a phone and is tapped past.
        if (shown("account_start_game")) {
            driver.tap("account_start_game");
        }
        await(100, () -> game.callbacks.size() > logins && lastCallback("login").startsWith("login code=0"));
    }

    /** A new start whose init answers isrealauth. */
    private void restartWithRealAuth(int realAuth) throws Exception {
        // In these tests, 2 forces the form with no close button and 1 lets it be closed.
        server.initData.put("isrealauth", realAuth);
        release();
        startGame();
    }

    private boolean shown(String idName) {
        return driver.view(idName) != null;
    }

    private void awaitShown(final String idName) throws Exception {
        await(100, () -> shown(idName));
    }

    @Test
    public void forcedRealNameRefusesBadIdThenVerifiesAndNoticesFollow() throws Exception {
        restartWithRealAuth(2);
        login();
        assertTrue(shown("ld_login_account_verify_name"));
        assertFalse(shown("close_dialog_img"));
        // This number differs from ID only in its last character, the check digit, so the form
        // refuses it with a toast and stays open.
        driver.type("ld_login_account_verify_name", "张三").type("ld_login_account_verify_id_card", "110105194912310021");
        driver.tap("ld_login_account_verify_submit");
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shown("ld_login_account_verify_name"));
        driver.type("ld_login_account_verify_id_card", ID).tap("ld_login_account_verify_submit");
        // Once verified, the chain goes on to the notice list.
        awaitShown("listview");
        assertFalse(shown("ld_login_account_verify_name"));
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").contains("realName=张三 isAuthenticated=true isAdult=true"));
    }

    @Test
    public void realNameAskedOnceMayBeClosed() throws Exception {
        restartWithRealAuth(1);
        login();
        driver.tap("close_dialog_img");
        awaitShown("listview");
        assertFalse(shown("ld_login_account_verify_name"));
    }

    @Test
    public void noticesShowNewOnesOnlyOnceThenGoOn() throws Exception {
        String name = login();
        awaitShown("listview");
        // the dialog keeps its width when the code wraps its layout: at least 3/4 of the screen
        assertTrue(driver.find("listview").getRootView().getWidth() * 4 >= game.getResources().getDisplayMetrics().widthPixels * 3);
        assertEquals("消息 1", driver.text("msg_title"));
        // Closing the notices moves the chain on to the coupon notice.
        driver.tap("dialog_close");
        awaitShown("see_coupon");
        driver.tap("dialog_close");
        // The kick ends the session (login code 2), so relogin starts the chain again.
        gateway.kick();
        await(100, () -> lastCallback("login").startsWith("login code=2"));
        // the notices were all seen: the chain goes on to the VIP notice
        server.setVipLevel(name, 1);
        // The notices were all seen, so the chain skips the list and shows the VIP notice.
        relogin();
        awaitShown("see_privilege");
        assertFalse(shown("listview"));
    }

    @Test
    public void vipUpgradeNoticeOpensVipPageThenCouponsFollow() throws Exception {
        String name = login();
        server.setVipLevel(name, 2);
        awaitShown("listview");
        driver.tap("dialog_close");
        awaitShown("see_privilege");
        assertEquals("恭喜您升级为VIP1", driver.text("vip_desc"));
        driver.tap("see_privilege");
        await(100, () -> shown("title_tv") && driver.text("title_tv").equals("畅心会员"));
        // Two backs close the VIP page; the chain then resumes with the coupon notice.
        driver.back().back();
        awaitShown("see_coupon");
    }

    @Test
    public void couponNoticeOpensCouponsPage() throws Exception {
        login();
        awaitShown("listview");
        driver.tap("dialog_close");
        awaitShown("see_coupon");
        driver.tap("see_coupon");
        await(100, () -> shown("title_tv") && driver.text("title_tv").equals("优惠券"));
        // Opening the coupons page ends the coupon notice.
        assertFalse(shown("see_coupon"));
    }

    @Test
    public void noticeTapOpensMessagesAndChainGoesOnWhenCentreCloses() throws Exception {
        login();
        awaitShown("listview");
        // Tapping a notice opens the messages page, and the chain pauses until the user centre
        // closes.
        driver.tap("msg_title");
        await(100, () -> shown("title_tv") && driver.text("title_tv").equals("消息"));
        assertFalse(shown("see_coupon"));
        driver.back().back();
        awaitShown("see_coupon");
    }

    @Test
    public void pushShowsToastAndNoticeClosedByItsButton() throws Exception {
        login();
        // The server gets an image file to serve for the push's picture URL, decoded from Base64
        // with flags 0.
        server.putFile("notice.png", android.util.Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        gateway.push("维护通知", "今晚维护", server.getBaseUrl() + "notice.png");
        awaitShown("notice_title");
        // The push also gives a toast besides the notice dialog.
        assertEquals("接收通知", ShadowToast.getTextOfLatestToast());
        assertEquals("维护通知", driver.text("notice_title"));
        assertEquals("今晚维护", driver.text("notice_desc"));
        // The picture loads on another thread, so the test waits for the drawable.
        await(100, () -> ((ImageView) driver.find("notice_img")).getDrawable() != null);
        driver.tap("dialog_close");
        assertFalse(shown("notice_title"));
    }

    @Test
    public void kickLogsOutHidesBallAndTellsGame() throws Exception {
        login();
        assertTrue(shown("ld_float_ball"));
        // The kick logs out: callback code 2, isLogin false and the ball hidden.
        gateway.kick();
        await(100, () -> lastCallback("login").startsWith("login code=2"));
        assertFalse(LdSdkManger.getInstance().isLogin());
        assertFalse(shown("ld_float_ball"));
    }

    @Test
    public void verifyIdCardWhenNotVerifiedReportsMaskedNumber() throws Exception {
        login();
        game.verify();
        driver.settle().type("ld_login_account_verify_name", "张三").type("ld_login_account_verify_id_card", ID);
        driver.tap("ld_login_account_verify_submit");
        await(100, () -> lastCallback("verifyIdCard") != null);
        // When the form was needed, the answer is code 1 and the birthday field holds the masked
        // number: 18 characters, as the first 3, then 11 stars, then the last 4.
        assertEquals("verifyIdCard code=1 birthday=110***********002X isAdult=true", lastCallback("verifyIdCard"));
    }

    @Test
    public void verifyIdCardWhenVerifiedReportsBirthdayAtOnce() throws Exception {
        login();
        game.verify();
        driver.settle().type("ld_login_account_verify_name", "张三").type("ld_login_account_verify_id_card", ID);
        driver.tap("ld_login_account_verify_submit");
        await(100, () -> lastCallback("verifyIdCard") != null);
        final List<String> got = new ArrayList<>();
        VerifyIdCardListener listener = (code, birthday, adult) -> got.add(code + " " + birthday + " " + adult);
        // Already verified, so each of the three overloads answers at once with no form; the
        // three-argument call gives the birthday 1949-12-31.
        LdSdkManger.getInstance().verifyIdCard(listener);
        LdSdkManger.getInstance().verifyIdCard(true, listener);
        LdSdkManger.getInstance().verifyIdCard(game, false, listener);
        assertEquals(3, got.size());
        assertEquals("1 1949-12-31 true", got.get(2));
        assertFalse(shown("ld_login_account_verify_submit"));
    }

    @Test
    public void verifyIdCardWhenLoggedOutToasts() {
        game.verify();
        driver.settle();
        // Logged out, there is only a toast and no callback.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertNull(lastCallback("verifyIdCard"));
    }

    @Test
    public void bindPhoneWithSmsCode() throws Exception {
        login();
        LdSdkManger.getInstance().showBingPhone();
        driver.settle().type("bind_phone_number", "13800000008").tap("bind_phone_get_code");
        driver.type("bind_phone_code", server.smsCode("13800000008")).tap("account_bind_phone");
        game.userInfo();
        assertTrue(lastCallback("user"), lastCallback("user").contains("phone=13800000008"));
    }

    @Test
    public void sameSessionKeepsChecksDoneAndKickResetsThem() throws Exception {
        restartWithRealAuth(1);
        login();
        // Closing the form counts as done for this session, so relogin skips it; after a kick, the
        // check runs again.
        driver.tap("close_dialog_img");
        relogin();
        assertFalse(shown("ld_login_account_verify_name"));
        gateway.kick();
        await(100, () -> lastCallback("login").startsWith("login code=2"));
        relogin();
        awaitShown("ld_login_account_verify_name");
    }
}
