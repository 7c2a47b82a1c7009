/*
 * Drives payment through the example game and checks the pay dialog's text, the result dialog and
 * the game's pay callback. The account server decides the outcome: an order counts as paid once
 * the test marks the last bill paid. initData's ispaylimit puts a real-name form before or inside
 * the payment, and restoreServer resets that flag after each test. confirm checks the result text,
 * taps its button and then reads the pay callback.
 */
package com.ld.sdk;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** showChargeView and showLdPayment, and the float ball's LD-coin top-up, as the example game pays. */
public class PayJobsTest extends SdkTestBase {
    /**
     * The same well-formed ID number PostLoginTest uses, so the real-name form accepts it.
     */
    private static final String ID = "11010519491231002X";
    private static int users;

    @After
    public void restoreServer() {
        server.initData.put("ispaylimit", 0);
    }

    private void login() {
        // Names like payer1x; the static counter keeps them distinct on the server shared by the
        // class.
        loginNewUser("payer" + (++users) + "x", null);
    }

    /** Taps the result dialog's button and answers the game's pay callback. */
    private String confirm(String content) {
        assertEquals(content, driver.text("tv_content"));
        driver.tap("tv_action");
        return lastCallback("pay");
    }

    @Test
    public void loggedOutPayAsksToLogIn() {
        game.pay("600");
        assertEquals("支付失败", driver.text("tv_title"));
        assertEquals("pay code=-1 msg=请先登录", confirm("请先登录"));
    }

    @Test
    public void badPayInfoFails() {
        login();
        // An empty amount is refused at once with a result dialog, and no pay dialog opens.
        game.pay("");
        assertEquals("pay code=-1 msg=支付参数错误！", confirm("支付参数错误！"));
    }

    @Test
    public void payDialogForTheProductAndUnpaidFails() {
        login();
        game.pay("600");
        driver.settle();
        assertEquals("游戏支付", driver.text("charge_title"));
        assertEquals("元宝", driver.text("commodity_name"));
        // The amount is in hundredths of a yuan: 600 shows as 6.00.
        assertEquals("¥ 6.00", driver.text("assemble_amount"));
        // The server has not marked this bill paid, so the check after paying reports it unpaid.
        driver.tap("cashcoupon_pay");
        assertEquals("pay code=-1 msg=未支付", confirm("未支付"));
    }

    @Test
    public void markedPaidOrderPays() {
        login();
        game.pay("600");
        driver.settle();
        // The newest bill is marked paid before the pay tap, so the check finds it paid and the
        // pay dialog closes.
        server.setPaid(server.lastBillNo());
        driver.tap("cashcoupon_pay").tap("tv_action");
        assertEquals("pay code=0 msg=", lastCallback("pay"));
        assertNull(driver.view("charge_title"));
    }

    private void verifyRealName() {
        driver.type("ld_login_account_verify_name", "张三").type("ld_login_account_verify_id_card", ID);
        driver.tap("ld_login_account_verify_submit");
    }

    @Test
    public void payLimitAsksRealNameBeforeThePayDialog() throws Exception {
        server.initData.put("ispaylimit", 1);
        // The game restarts so that init carries ispaylimit; the real-name form then comes before
        // any pay dialog.
        release();
        startGame();
        login();
        game.pay("600");
        driver.settle();
        assertNull(driver.view("charge_title"));
        verifyRealName();
        assertEquals("游戏支付", driver.text("charge_title"));
    }

    @Test
    public void serverAskingRealNameRestartsThePayment() {
        login();
        // Set after init, so the pay dialog opens; the server's answer to the pay tap then asks
        // for real name instead.
        server.initData.put("ispaylimit", 1);
        game.pay("600");
        driver.settle();
        String first = server.lastBillNo();
        driver.tap("cashcoupon_pay");
        assertNull(driver.view("charge_title"));
        verifyRealName();
        assertEquals("游戏支付", driver.text("charge_title"));
        // After verifying, the payment starts over with a new bill, and the game hears nothing
        // about the first one.
        assertNotEquals(first, server.lastBillNo());
        assertNull(lastCallback("pay"));
    }

    @Test
    public void floatBallTopUpOpensTheCoinDialogAndRaisesTheBalance() {
        login();
        game.pay("600");
        driver.settle();
        driver.tap("payItemLayout").tap("ldbit_charge_btn"); // 雷币支付, first in the grid: too few coins
        // the float ball's service starts the top-up 400 ms after the broadcast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        driver.settle();
        assertEquals("雷币充值", driver.text("charge_title"));
        assertEquals("充值600个雷币", driver.text("commodity_name"));
        server.setPaid(server.lastBillNo());
        driver.tap("cashcoupon_pay").tap("tv_action");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // Closes the top-up and its result; the next pay shows the balance of 600 and no top-up
        // button.
        driver.tap("charge_close").tap("tv_action");
        game.pay("600");
        driver.settle();
        assertEquals("您当前有600个雷币", driver.text("ldbit_charge_desc"));
        assertTrue(driver.view("ldbit_charge_btn") == null);
    }
}
