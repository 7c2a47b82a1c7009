/*
 * Exercises the floating ball and the user-centre popup through the example game, after a full
 * login, with one page or flow per test. inGame logs in a new numbered user, with or without a
 * bound phone, and closes the notices that follow the login. openCentre taps the ball onto the
 * gift page, and home backs out of it to the grids. item, tab, dot, rows and giftButton then reach
 * grids, tab groups and lists by view-id name. Timed steps advance the main looper's clock with
 * idleFor, and phone checks read their SMS codes from the server.
 */
package com.ld.sdk;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The floating ball and the user centre, through the example game after a real login. */
public class UserCenterTest extends SdkTestBase {
    /**
     * Static, so it keeps counting across the fresh instance JUnit makes for each test, and every
     * test gets a user name and phone number not used before in the run.
     */
    private static int users;
    /**
     * Bound phone of the latest inGame user, or null; tests fetch SMS codes for it from the
     * server.
     */
    private String phone;

    /** A new user logged in (phone bound unless not withPhone) with the post-login notices closed. */
    private String inGame(boolean withPhone) {
        users++;
        // For example, the third user gets 1390000 followed by 1003, which is 13900001003.
        phone = withPhone ? "1390000" + (1000 + users) : null;
        loginNewUser("ucuser" + users, phone);
        // Makes up to three passes, and each pass closes every visible dialog_close and then
        // settles, because settling can bring up a further notice.
        for (int i = 0; i < 3; i++) {
            while (driver.view("dialog_close") != null) driver.tap("dialog_close");
            driver.settle();
        }
        return "ucuser" + users;
    }

    /** Lets the main looper's clock run on ms, then waits until the view with that id name shows. */
    private View await(long ms, String id) {
        // idleFor moves the main looper's clock forward by ms and runs the tasks that fall due, so
        // delayed posts fire; then up to ten settles wait for the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (int i = 0; i < 10 && driver.view(id) == null; i++) driver.settle();
        return driver.find(id);
    }

    /** Taps the ball; the centre opens on the gift page. */
    private UserCenterPopupWindow openCentre() {
        driver.tap("ld_float_ball");
        // copyView is the button in the gift rows, so its presence means the gift page has loaded.
        await(600, "copyView");
        return AccountManager.getInstance().userCenterPopup;
    }

    /** The centre's home grids (in portrait the gift page covers them until back). */
    private UserCenterPopupWindow home() {
        UserCenterPopupWindow ucp = openCentre();
        driver.back();
        return ucp;
    }

    private void item(String grid, int position) {
        AdapterView<?> g = (AdapterView<?>) driver.find(grid);
        // Calls the grid's item listener as a tap would, with the child view at that position and
        // with both position and id set to the position.
        g.performItemClick(g.getChildAt(position), position, position);
        driver.settle();
    }

    private View tab(String group, int index) {
        // Each entry in the group is a ViewGroup: its first child is the tab itself and its second
        // child is the new-item dot that dot() reads.
        return ((ViewGroup) ((ViewGroup) driver.find(group)).getChildAt(index)).getChildAt(0);
    }

    private boolean dot(String group, int index) {
        return ((ViewGroup) ((ViewGroup) driver.find(group)).getChildAt(index)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private int rows(String list) {
        // A zero wait runs only the tasks already due; the count comes from the adapter, not from
        // the rows on screen.
        return ((ListView) await(0, list)).getAdapter().getCount();
    }

    /** The receive/copy button of the gift list's row. */
    private TextView giftButton(int row) {
        // getChildAt indexes laid-out rows, so the row must be on screen; the button is matched by
        // the id of the first copyView in the tree.
        View r = ((ListView) driver.find("recyclerView")).getChildAt(row);
        return (TextView) r.findViewById(driver.find("copyView").getId());
    }

    @Test
    public void ballShowsOnResumeHidesOnPauseAndOpensTheCentre() {
        String user = inGame(true);
        assertNotNull(driver.view("ld_float_ball"));
        // Pause and resume are called on the SDK directly with the game activity, as a game would
        // from its own lifecycle.
        LdSdkManger.getInstance().onPause(game);
        assertNull(driver.view("ld_float_ball"));
        LdSdkManger.getInstance().onResume(game);
        assertNotNull(driver.view("ld_float_ball"));

        openCentre();
        assertEquals("the ball opens the gift page", "礼包 1", driver.text("nameView"));
        assertNull("the ball hides while the centre is open", driver.view("ld_float_ball"));
        driver.back();
        assertEquals(user, driver.text("user_name"));
        assertEquals(View.VISIBLE, driver.find("vipImageView").getVisibility());
        // Expected grid sizes: five function entries, and three entries for messages, bills and
        // support.
        assertEquals(5, ((AdapterView<?>) driver.find("function_grid")).getCount());
        assertEquals(3, ((AdapterView<?>) driver.find("msg_bill_qq_grid")).getCount());
        assertEquals("有2个可领", driver.text("function_desc"));
    }

    @Test
    public void backStepsThroughThePagesThenTheCentreClosesAndTheBallComesBack() {
        inGame(true);
        UserCenterPopupWindow ucp = home();
        // Position 4 of the function grid is the settings page, which holds the password, phone,
        // real-name and log-out entries.
        item("function_grid", 4);
        driver.tap("update_password_layout");
        assertNotNull(driver.view("old_password_et"));
        driver.back();
        assertNotNull(driver.view("quit_login"));
        driver.back();
        assertNotNull("home grid", driver.view("function_grid"));
        assertNull(driver.view("quit_login"));
        driver.back();
        // The 400 ms lets the popup close, and the ball shows again only after it does.
        await(400, "ld_float_ball");
        assertFalse(ucp.isShowing());
    }

    @Test
    public void giftPackIsReceivedAndItsCodeCopied() {
        inGame(true);
        openCentre();
        assertEquals("领取", giftButton(0).getText().toString());
        // The first click receives the pack and turns the button into the copy action; the second
        // click copies the code.
        giftButton(0).performClick();
        driver.settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("复制", giftButton(0).getText().toString());
        giftButton(0).performClick();
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the pack code, which starts with LD1.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("LD1"));
    }

    @Test
    public void smsCheckedPackAsksForTheCodeSentToTheBoundPhone() {
        inGame(true);
        openCentre();
        // Row 1 is the pack the server marks as needing an SMS check.
        giftButton(1).performClick();
        driver.settle();
        driver.tap("tips_desc");
        // The code typed is the one the server sent to this user's bound phone, so the check
        // passes and the pack becomes copyable.
        driver.type("phone_verify_code_et", server.smsCode(phone)).tap("tips_confirm_btn");
        assertNull(driver.view("phone_verify_code_et"));
        assertEquals("复制", giftButton(1).getText().toString());
    }

    @Test
    public void smsCheckedPackWithoutPhoneOffersToBindOne() {
        inGame(false);
        openCentre();
        giftButton(1).performClick();
        driver.settle();
        assertNull(driver.view("phone_verify_code_et"));
        // With no phone bound, no code field is shown, and confirming moves to the login
        // activity's bind-phone form.
        driver.tap("tips_confirm_btn");
        assertTrue(driver.activity instanceof LoginActivity);
        assertNotNull(driver.view("bind_phone_number"));
    }

    @Test
    public void couponsShowAvailableAndExpired() {
        inGame(true);
        home();
        item("function_grid", 1);
        // Two available coupons on the first tab, and one on the expired tab.
        assertEquals(2, rows("recyclerView"));
        tab("top_layout", 1).performClick();
        assertEquals(1, rows("recyclerView"));
    }

    @Test
    public void walletShowsTheBalanceAndTopUpOpensThePayDialog() {
        inGame(true);
        home();
        item("function_grid", 2);
        assertEquals("雷币余额   0", driver.text("remaining_sum_tx"));
        // Choosing an amount item and then charge opens the payment dialog for that product.
        driver.tap("item_layout").tap("charge");
        assertEquals("充值1000雷币", ((TextView) await(0, "commodity_name")).getText().toString());
        assertEquals("雷币充值", driver.text("charge_title"));
    }

    @Test
    public void vipPageOpens() {
        inGame(true);
        home();
        item("function_grid", 3);
        assertEquals("畅心会员", driver.text("title_tv"));
    }

    @Test
    public void realNameIsVerifiedAndShownMasked() {
        inGame(true);
        home();
        item("function_grid", 4);
        assertEquals(View.VISIBLE, driver.find("not_verify_realname_dot").getVisibility());
        driver.tap("verify_id_card_layout");
        driver.type("verify_name", "张三").type("verify_id_card", "11010519491231002X").tap("submit_verify_btn");
        // After a successful submit the id-card field shows the number masked with asterisks; the
        // dump is the failure message.
        assertTrue(driver.dump(), driver.text("verify_id_card").contains("*"));
        ViewGroup page = (ViewGroup) driver.find("verify_name").getRootView();
        // A second copy of the form stacked on the page would make this count 2.
        assertEquals("one form only", 1, count(page, driver.find("verify_name").getId()));
        driver.back();
        assertNotNull(driver.view("verify_id_card_layout"));
        assertNull("verified: no dot", driver.view("not_verify_realname_dot"));
    }

    /**
     * Counts views with this id in the subtree, the root included, by depth-first recursion.
     */
    private static int count(View v, int id) {
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    @Test
    public void phoneIsChangedInTwoSmsCheckedSteps() {
        inGame(true);
        // Built from the same counter under another prefix, so it never equals the bound phone.
        String fresh = "1370000" + (1000 + users);
        home();
        item("function_grid", 4);
        driver.tap("bind_phone_code_layout");
        assertEquals(phone, driver.text("bind_phone_number"));
        // Step one checks the old phone with its SMS code, after which the button shows the
        // finishing label and the number field takes the new phone.
        driver.tap("bind_phone_get_code").type("bind_phone_code", server.smsCode(phone)).tap("account_bind_phone");
        assertEquals("完成", driver.text("account_bind_phone"));
        driver.type("bind_phone_number", fresh).tap("bind_phone_get_code");
        // Step two needs the code sent to the new number; the session's mobile is then the new
        // one.
        driver.type("bind_phone_code", server.smsCode(fresh)).tap("account_bind_phone");
        assertEquals(fresh, AccountManager.getInstance().getCurSession().mobile);
    }

    @Test
    public void passwordIsChangedWithTheOldOneOrBySms() {
        inGame(true);
        home();
        item("function_grid", 4);
        driver.tap("update_password_layout");
        driver.type("old_password_et", "abc12345").type("new_password_et", "new12345").type("confirm_new_password_et", "new12345");
        driver.tap("submit_verify_btn");
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
        assertNotNull("back on the settings page", driver.view("quit_login"));
        // The second change goes through the SMS path from the same page, and the user stays
        // logged in afterwards.
        driver.tap("update_password_layout").tap("phone_modify_pwd");
        driver.tap("phone_modify_pwd_get_code").type("verify_code_et", server.smsCode(phone)).type("new_password_et", "sms12345");
        driver.tap("submit_verify_btn");
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
        assertTrue(LdSdkManger.getInstance().isLogin());
    }

    @Test
    public void logOutTellsTheGameAndTheBallGoes() {
        inGame(true);
        home();
        item("function_grid", 4);
        driver.tap("quit_login");
        // Lets the log-out's delayed work run before checking the code=2 callback, the hidden ball
        // and the logged-out state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        driver.settle();
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=2"));
        assertNull(driver.view("ld_float_ball"));
        assertFalse(LdSdkManger.getInstance().isLogin());
    }

    @Test
    public void messagesHaveThreeTabsWithNewDots() {
        inGame(true);
        home();
        item("msg_bill_qq_grid", 0);
        assertEquals(1, rows("msg_recyclerView"));
        // The tab opened first counts as seen, so its dot is hidden, while tab 1 still shows one.
        assertFalse("the shown tab is seen", dot("top_layout", 0));
        assertTrue(dot("top_layout", 1));
        // Opening tab 1 clears its dot and leaves the dot on tab 2.
        tab("top_layout", 1).performClick();
        assertFalse(dot("top_layout", 1));
        assertTrue(dot("top_layout", 2));
    }

    @Test
    public void billsHaveBothTabs() {
        inGame(true);
        home();
        item("msg_bill_qq_grid", 1);
        assertEquals("充值记录", driver.text("title_tv"));
        tab("my_radiogroup", 1).performClick();
        assertTrue(((android.widget.RadioButton) tab("my_radiogroup", 1)).isChecked());
    }

    @Test
    public void coinTabTappedBeforeTheBillsArriveShowsThem() {
        inGame(true);
        home();
        item("function_grid", 2);
        driver.tap("item_layout").tap("charge");
        await(0, "commodity_name");
        // Marks the bill just created as paid, so the coin bill list has one entry.
        server.setPaid(server.lastBillNo());
        driver.tap("cashcoupon_pay").tap("tv_action").back();
        AdapterView<?> g = (AdapterView<?>) driver.find("msg_bill_qq_grid");
        g.performItemClick(g.getChildAt(1), 1, 1);
        // rows() then waits for the reply, and the list must fill even though the tab was chosen
        // before the data came.
        tab("my_radiogroup", 1).performClick(); // the bills reply is still on its way
        assertEquals(1, rows("recyclerView"));
    }

    @Test
    public void failedBillsRequestOnTheCoinTabLeavesTheEmptyList() {
        inGame(true);
        UserCenterPopupWindow ucp = openCentre();
        // A stale token makes the bills request fail; intentPage jumps straight to the coin
        // details page.
        AccountApiImpl.getInstance().getCurSession().loginInfo = "stale";
        ucp.intentPage(UserCenterPopupWindow.OPERATE_JUMP_LDBIT_DETAILS);
        driver.settle();
        assertEquals(View.VISIBLE, driver.find("bkEmptyView").getVisibility());
        // On failure the empty view shows, and the coin tab stays selected.
        assertTrue(((android.widget.RadioButton) tab("my_radiogroup", 1)).isChecked());
    }

    @Test
    public void customerServicePageOpensAndItsBackArrowLeaves() {
        inGame(true);
        home();
        item("msg_bill_qq_grid", 2);
        assertNotNull(driver.view("web_view"));
        // The web page's own back arrow returns to the home grids without closing the centre.
        driver.tap("back_img");
        assertNull(driver.view("web_view"));
        assertNotNull(driver.view("function_grid"));
    }

    @Test
    public void ballDocksAndHidesAfterThreeSecondsAndATouchRestoresIt() throws Exception {
        inGame(true);
        View ball = driver.find("ld_float_ball");
        assertEquals(1f, ((WindowManager.LayoutParams) ball.getLayoutParams()).alpha, 0);
        // Sleeps in real time rather than moving the looper clock, then settles so the pending
        // docking runs.
        Thread.sleep(3300);
        driver.settle();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(0.5f, lp.alpha, 0);
        // Docked means x equals minus half the width, for example -50 for a 100-pixel ball, with
        // alpha 0.5.
        assertEquals("tucked half past the edge", -lp.width / 2, lp.x);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) is enough to bring back full alpha.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        driver.settle();
        assertEquals(1f, ((WindowManager.LayoutParams) ball.getLayoutParams()).alpha, 0);
    }
}
