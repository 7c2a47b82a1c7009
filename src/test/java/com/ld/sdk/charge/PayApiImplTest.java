/*
 * Drives the pay dialog that PayApiImpl.showPay opens, against a local AccountServer whose base
 * URL goes into the ld.api.host system property. Each test registers a fresh user, opens the
 * dialog with a ChargeInfo, and clicks its views, which it finds by resource name. Background
 * requests post their work back to the main looper, so the helpers drain that looper while
 * waiting. Each listener call is kept as a (code, msg) pair in results, and the server's bill
 * records then show how an order was paid.
 */
package com.ld.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.ui.ChargeListAdapter;
import com.ld.sdk.charge.ui.CouponsView;
import com.ld.sdk.charge.ui.QrCodeView;
import com.ld.sdk.charge.util.PayTypeUtils;
import com.ld.stubs.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The pay dialog through PayApiImpl.showPay, as SdkImpl.startPay calls it, against the pay-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayApiImplTest {
    /**
     * Collects one (code, msg) pair per listener call, so a test can check that exactly one result
     * arrived.
     */
    private final List<Object[]> results = new ArrayList<>();
    private AccountServer server;
    private Activity activity;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        server.start();
        // Set before any dialog opens, so the pay code sends its requests to the local server.
        System.setProperty("ld.api.host", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A name built from nanoTime gives each test its own account. The regex keeps only the
        // digits of the "uid" field in the reply; if the reply has no such field, the whole reply
        // is kept.
        uid = post("accountReg", "{\"username\":\"u" + System.nanoTime() + "\",\"auth\":\"pw123456\"}").replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps the address of a stopped server from reaching later tests.
        System.clearProperty("ld.api.host");
    }

    private String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes the whole response a single token; an empty body would make
        // next() throw.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Drains the main looper and sleeps 10 ms per round for at most 300 rounds, about three
     * seconds, then fails if the condition still does not hold.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Amounts are given in hundredths: 1999 is shown as 19.99. The dialog on top before the call
     * is remembered, so the wait ends only once showPay has put up a new one.
     */
    private Dialog open(String amount, String recharge) throws InterruptedException {
        ChargeInfo info = new ChargeInfo();
        info.uid = uid;
        info.username = "u";
        info.gameId = "1001";
        info.orderId = "game-order-1";
        info.amount = amount;
        info.productId = "p1";
        info.productName = "元宝";
        info.productDesc = "60元宝";
        info.isLdCoinRecharge = recharge;
        // Pay types are given in the order 5, 3, 1, 7, and the grid keeps that order.
        info.chargeList = new ArrayList<>(Arrays.asList(5, 3, 1, 7));
        Dialog before = ShadowDialog.getLatestDialog();
        new PayApiImpl().showPay(activity, info, (code, result, data, extra, msg) -> results.add(new Object[]{code, msg}));
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(Dialog d, String name) {
        // Resolves the id by name in the app's resources; a name with no matching id finds no
        // view.
        return d.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(Dialog d, String name) {
        return ((TextView) view(d, name)).getText().toString();
    }

    private ChargeListAdapter grid(Dialog d) {
        return (ChargeListAdapter) ((GridView) view(d, "listView")).getAdapter();
    }

    /**
     * Walks the adapter until it reaches the wanted pay type, then clicks a view freshly made for
     * that position, since that view holds the item's click handling.
     */
    private void choose(Dialog d, int payType) {
        GridView g = view(d, "listView");
        int i = 0;
        while (!grid(d).getItem(i).equals(payType)) i++;
        g.getAdapter().getView(i, null, g).performClick();
    }

    /** Taps the button of the result dialog now on top and returns the listener's (code, msg). */
    private Object[] confirmResult(Dialog pay) throws InterruptedException {
        // The result dialog opens on top of the pay dialog; its tv_action button closes both and
        // calls the listener.
        waitFor(() -> ShadowDialog.getLatestDialog() != pay);
        view(ShadowDialog.getLatestDialog(), "tv_action").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one listener call is expected for the whole pay flow.
        assertEquals(1, results.size());
        assertFalse(pay.isShowing());
        return results.get(0);
    }

    @Test
    public void dialogShowsProductAmountAndPayTypes() throws Exception {
        // The product name and amount come from the ChargeInfo, and the order number is the bill
        // the server created last, so opening the dialog creates the order.
        Dialog d = open("1999", "0");
        assertEquals("元宝", text(d, "commodity_name"));
        assertEquals("¥ 19.99", text(d, "assemble_amount"));
        assertEquals(server.lastBillNo(), text(d, "orderView"));
        assertEquals("游戏支付", text(d, "charge_title"));
        ChargeListAdapter a = grid(d);
        assertEquals(Arrays.asList(5, 3, 1, 7), Arrays.asList(a.getItem(0), a.getItem(1), a.getItem(2), a.getItem(3)));
        // no coins and no saved type: the first type that is not coin pay
        assertEquals(3, a.getSelectedPayType());
    }

    @Test
    public void unpaidOrderFailsWithMessage() throws Exception {
        Dialog d = open("1999", "0");
        // cashcoupon_pay is the pay button; while the server still holds the bill as unpaid, the
        // result is FAILED with the server's message.
        view(d, "cashcoupon_pay").performClick();
        Object[] r = confirmResult(d);
        assertEquals(PayApiImpl.FAILED, r[0]);
        assertEquals("未支付", r[1]);
    }

    @Test
    public void paidOrderSucceeds() throws Exception {
        Dialog d = open("1999", "0");
        // Marking the bill paid before the tap gives code 0 with an empty message.
        server.setPaid(server.lastBillNo());
        view(d, "cashcoupon_pay").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != d);
        assertEquals("本次订单已支付成功", text(ShadowDialog.getLatestDialog(), "tv_content"));
        Object[] r = confirmResult(d);
        assertEquals(0, r[0]);
        assertEquals("", r[1]);
    }

    @Test
    public void closingCancels() throws Exception {
        Dialog d = open("1999", "0");
        // The close button cancels without reaching the server.
        view(d, "charge_close").performClick();
        Object[] r = confirmResult(d);
        assertEquals(PayApiImpl.CANCELLED, r[0]);
        assertEquals("本次支付已取消，即将返回上一个页面", r[1]);
    }

    @Test
    public void payWithoutRealNameAsksForVerification() throws Exception {
        // With ispaylimit set on the server, a tap on pay makes the dialog close and the listener
        // get NEED_REAL_NAME, without any result dialog.
        server.initData.put("ispaylimit", 1);
        Dialog d = open("1999", "0");
        view(d, "cashcoupon_pay").performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(PayApiImpl.NEED_REAL_NAME, results.get(0)[0]);
        assertFalse(d.isShowing());
    }

    @Test
    public void weChatNeedsTheAppAndItsPayAnswersUnpaid() throws Exception {
        Dialog d = open("1999", "0");
        // Pay type 1 checks for the package com.tencent.mm; while it is missing, the pay button is
        // disabled and a toast explains why.
        choose(d, 1);
        assertFalse(view(d, "cashcoupon_pay").isEnabled());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // Once the package is installed in the shadow package manager, choosing the type again
        // repeats the check and enables paying.
        shadowOf(activity.getPackageManager()).installPackage(wx);
        choose(d, 1);
        assertTrue(view(d, "cashcoupon_pay").isEnabled());
        view(d, "cashcoupon_pay").performClick();
        Object[] r = confirmResult(d);
        assertEquals(PayApiImpl.FAILED, r[0]);
        assertEquals("支付失败", r[1]);
        // the chosen type is kept and comes first next time
        assertEquals(1, PayTypeUtils.getSavedPayType(activity));
        // A new dialog starts on the saved type.
        assertEquals(1, grid(open("1999", "0")).getSelectedPayType());
    }

    @Test
    public void cheapestCouponIsTakenAndAnotherCanBePicked() throws Exception {
        Dialog d = open("1999", "0");
        // 10 元 cash coupon (9.99 left) beats 8 折 (15.99 left)
        assertEquals("-¥ 10.00", text(d, "couponsView"));
        // 19.99 minus the 10.00 coupon leaves 9.99.
        assertEquals("¥ 9.99", text(d, "ldbit_and_charge_amount"));

        // Picking a coupon swaps the first child of charge_content for a CouponsView; choosing one
        // swaps the ChargeView back in.
        view(d, "couponsClickView").performClick();
        ViewGroup content = view(d, "charge_content");
        assertTrue(content.getChildAt(0) instanceof CouponsView);
        ListView list = view(d, "listView");
        // The two coupons behind the two totals here can be picked.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();

        assertTrue(content.getChildAt(0) instanceof com.ld.sdk.charge.ui.ChargeView);
        // The second coupon takes 4.00 off and leaves 15.99, which is still more than the 9.99
        // left by the first coupon.
        assertEquals("-¥ 4.00", text(d, "couponsView"));
        assertEquals("¥ 15.99", text(d, "ldbit_and_charge_amount"));
        choose(d, 7); // another pay type keeps the picked coupon
        assertEquals("-¥ 4.00", text(d, "couponsView"));
    }

    @Test
    public void fullyCoveringCouponPaysWithType6() throws Exception {
        // For 8.00, the 10.00 coupon covers everything, and the remaining amount is shown as "¥ 0"
        // with no decimals.
        Dialog d = open("800", "0");
        assertEquals("¥ 0", text(d, "ldbit_and_charge_amount"));
        view(d, "cashcoupon_pay").performClick();
        confirmResult(d);
        server.setPaid(server.lastBillNo());
        // After the bill is marked paid, the ldbill listing for this uid reports it with
        // chargetype 6.
        assertTrue(post("ldbill", "{\"uid\":\"" + uid + "\"}").contains("\"chargetype\":6"));
    }

    @Test
    public void coinPay() throws Exception {
        // too few coins: paying is off and the top-up link asks for the shortfall
        Dialog d = open("1999", "0");
        // Pay type 5 is coin pay; the new account has no coins for 19.99.
        choose(d, 5);
        assertFalse(view(d, "cashcoupon_pay").isEnabled());
        View topUp = view(d, "ldbit_charge_btn");
        assertEquals(View.VISIBLE, topUp.getVisibility());
        topUp.performClick();
        Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.ld.show_user_center", sent.getAction());
        // The top-up broadcast asks for the full 1999, since the balance is zero.
        assertEquals(1999, sent.getIntExtra("ldbit", 0));

        // enough coins: coin pay comes preselected, without coupons, and pays with 5
        open("200000", "1");
        // open with "1" in isLdCoinRecharge places a top-up order for 200000; marking that bill
        // paid gives the coins the next dialog finds.
        server.setPaid(server.lastBillNo());
        Dialog c = open("1999", "0");
        assertEquals(5, grid(c).getSelectedPayType());
        // Coupons are not offered together with coin pay.
        assertEquals("不支持使用", text(c, "couponsView"));
        view(c, "cashcoupon_pay").performClick();
        confirmResult(c);
        server.setPaid(server.lastBillNo());
        // After the bill is marked paid, ldbill reports it with chargetype 5.
        assertTrue(post("ldbill", "{\"uid\":\"" + uid + "\"}").contains("\"chargetype\":5"));
    }

    @Test
    public void qrPayShowsCodeExpiresAndRefreshes() throws Exception {
        Dialog d = open("1999", "0");
        // Pay type 7 pays by QR code: the pay button loads a code image into the same dialog.
        choose(d, 7);
        view(d, "cashcoupon_pay").performClick();
        ImageView qr = view(d, "imageView");
        waitFor(() -> qr.getDrawable() != null);
        assertEquals("微信扫码支付", text(d, "charge_title"));
        assertEquals("本次支付将于 120 秒后关闭", text(d, "timeOutView"));

        // One second short of the 120-second limit, the code has not yet been marked overdue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(View.GONE, view(d, "qrCodeBeOverdue").getVisibility());
        // each redraw moves Robolectric's clock on a little, so the 120th tick comes a bit later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("支付二维码过期", text(d, "timeOutView"));
        assertEquals(View.VISIBLE, view(d, "qrCodeBeOverdue").getVisibility());

        // Refresh asks for a new code, hides the overdue mark and restarts the countdown at 120
        // seconds.
        view(d, "refreshView").performClick();
        waitFor(() -> view(d, "qrCodeBeOverdue").getVisibility() == View.GONE);
        assertEquals("本次支付将于 120 秒后关闭", text(d, "timeOutView"));
        assertTrue(((ViewGroup) view(d, "charge_content")).getChildAt(0) instanceof QrCodeView);

        // the page asks for the order's status until it is paid
        server.setPaid(server.lastBillNo());
        // Three seconds of looper time let the page's status checks find the bill paid and open
        // the result dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Object[] r = confirmResult(d);
        assertEquals(0, r[0]);
    }
}
