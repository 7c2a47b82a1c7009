/*
 * Checks the two H5 shell activities through the same bridge method, callJavaFunc, that the game
 * page calls. Each call goes by reflection, and the answer is read back as the javascript: URL the
 * shell loads last. SDK effects are checked through the calls list of the shared SuperPlatform
 * instance, which records each SDK call as text. Further checks cover URL handling in the
 * WebViewClient, the exit dialog and the lifecycle calls passed on to the SDK.
 */
package com.smart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ewan.supersdk.open.SuperPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two H5 shells, driven through the page bridge as the game page drives them. */
@RunWith(RobolectricTestRunner.class)
public class SmartShellTest {
    private static final String GAME_PAGE = "https://cdn.game.example/sanguo_yinghe/index_yh2.html";
    /**
     * The singleton outlives each test, so reset clears its paid and switch flags and its recorded
     * calls.
     */
    private final SuperPlatform sdk = SuperPlatform.getInstance();
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private WebView webView;

    @After
    public void reset() {
        sdk.setPaid(false);
        sdk.setHasSwitchAccount(false);
        sdk.calls.clear();
    }

    private void start(Class<? extends Activity> cls) {
        // setup takes the activity through create, start and resume, so the SDK init and the first
        // page load have already run.
        controller = Robolectric.buildActivity(cls).setup();
        activity = controller.get();
        webView = activity.findViewById(activity.getResources().getIdentifier("webView", "id", activity.getPackageName()));
    }

    private String js(String name, String param) throws Exception {
        // Called by reflection because the two shell classes are used through the Activity type
        // alone; an answer comes back as a loaded javascript: URL.
        activity.getClass().getMethod("callJavaFunc", String.class, String.class).invoke(activity, name, param);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void startLoadsTheGameFullScreenAfterSdkInit() {
        for (Class<? extends Activity> cls : new Class[]{com.smart.game.SmartActivity.class, com.smart.lihailezg.ld.SmartActivity.class}) {
            start(cls);
            assertTrue(sdk.calls.contains("init appId=10086 packetId=1001"));
            String url = shadowOf(webView).getLastLoadedUrl();
            // Between \Q and \E the page URL is matched literally; the t parameter may be any run
            // of digits, and both shells send the same parameters.
            assertTrue(url, url.matches("\\Q" + GAME_PAGE + "?t=\\E\\d+&gameId=10086&appId=10086&platform=1&channel=&packageName=com\\.smart\\.game"));
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        }
    }

    @Test
    public void gameFilesAreServedFromAssets() throws Exception {
        start(com.smart.lihailezg.ld.SmartActivity.class);
        // Requests for the game page are answered from the app's assets with a CORS header that
        // allows any origin.
        WebResourceResponse r = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, GAME_PAGE);
        assertEquals(200, r.getStatusCode());
        assertEquals("text/html", r.getMimeType());
        assertEquals("*", r.getResponseHeaders().get("Access-Control-Allow-Origin"));
        InputStream expected = activity.getAssets().open("index_yh2.html");
        assertEquals(read(expected), read(r.getData()));
        // Returning null for other paths lets the WebView fetch them itself.
        assertNull(shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, "https://cdn.game.example/other/index_yh2.html"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends when read returns -1 at end of stream; the bytes are decoded as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void loginAnswersThePageWithTheAccount() throws Exception {
        start(com.smart.game.SmartActivity.class);
        String url = js("login", null);
        String prefix = "javascript:java2js.callJsFunc('loginSuccess','";
        assertTrue(url, url.startsWith(prefix));
        // The answer is the JSON between the prefix and the closing "')", two characters long.
        JSONObject login = new JSONObject(url.substring(prefix.length(), url.length() - 2));
        assertFalse(login.getString("openId").isEmpty());
        assertFalse(login.getString("token").isEmpty());
        assertFalse(login.getBoolean("isAuthenticated"));
        // These keys need only be present; their values are not checked.
        for (String key : new String[]{"sign", "birthday", "areaId", "tpuId"}) {
            assertTrue(key, login.has(key));
        }
    }

    @Test
    public void submitThenPayReachesTheSdkAndAnswersTheResult() throws Exception {
        start(com.smart.lihailezg.ld.SmartActivity.class);
        // The submitted role sets the server id that the following pay call sends.
        js("submit", "{\"roleId\":\"7\",\"roleName\":\"Li\",\"roleLv\":3,\"serverId\":\"2\",\"serverName\":\"S2\"}");
        assertEquals("javascript:java2js.callJsFunc('payFailed')",
                js("pay", "{\"price\":\"6\",\"count\":1,\"productId\":\"p1\",\"productName\":\"gold\",\"orderId\":\"o1\"}"));
        // The price "6" reaches the SDK as the number 6.0.
        assertTrue(sdk.calls.contains("pay productId=p1 price=6.0 count=1 serverId=2 order=o1"));
        sdk.setPaid(true);
        assertEquals("javascript:java2js.callJsFunc('paySuccess')", js("pay", "{\"price\":\"6\"}"));
        int calls = sdk.calls.size();
        // A price that is not a number is answered with payFailed before the SDK is called, so the
        // call count stays the same.
        assertEquals("javascript:java2js.callJsFunc('payFailed')", js("pay", "{\"price\":\"six\",\"productId\":\"p2\"}"));
        assertEquals(calls, sdk.calls.size());
    }

    @Test
    public void pagesOfOtherHostsAreNotLoadedUnderTheBridge() {
        for (Class<? extends Activity> cls : new Class[]{com.smart.game.SmartActivity.class, com.smart.lihailezg.ld.SmartActivity.class}) {
            start(cls);
            // false leaves pages of the game host to the WebView; true keeps other hosts from
            // loading under the bridge.
            assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, GAME_PAGE + "?level=2"));
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/pay.html"));
        }
    }

    @Test
    public void pageLeavesOutRoleFieldsThenDefaultsAreSent() throws Exception {
        start(com.smart.game.SmartActivity.class);
        // With every role field left out, fixed defaults are sent, as the recorded string shows.
        js("submit", "{}");
        String last = sdk.calls.get(sdk.calls.size() - 1);
        assertEquals("collectData CollectInfo{type=0, role=1/1 lv1, server=1/1服, extend=, extra=null}", last);
    }

    @Test
    public void switchAccountAndCanSwitch() throws Exception {
        start(com.smart.game.SmartActivity.class);
        assertEquals("javascript:java2js.callJsFunc('canSwitch','false')", js("canSwitch", null));
        assertEquals("javascript:java2js.callJsFunc('onNoticeGameToSwitchAccount')", js("switch", null));
        // With switching enabled, a login must come first, and then switch answers with the new
        // account.
        sdk.setHasSwitchAccount(true);
        js("login", null);
        assertTrue(js("switch", null).startsWith("javascript:java2js.callJsFunc('onSwitchAccountSuccess',"));
    }

    @Test
    public void deviceInfoHasTheNineKeys() throws Exception {
        start(com.smart.lihailezg.ld.SmartActivity.class);
        String url = js("getDeviceInfo", null);
        String prefix = "javascript:java2js.callJsFunc('setDeviceInfo',";
        assertTrue(url, url.startsWith(prefix));
        // The argument is a quoted JSON string, so wrapping it as the value of "v" lets JSONObject
        // unquote it before the inner object is parsed; the final character stripped is the
        // closing parenthesis.
        JSONObject info = new JSONObject(new JSONObject("{\"v\":" + url.substring(prefix.length(), url.length() - 1) + "}").getString("v"));
        for (String key : new String[]{"statusBarHeight", "ip", "mac", "imei", "model", "network", "version", "oaid", "uuid"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals("1.0", info.getString("version"));
    }

    @Test
    public void showBonusAfterLoginAndSubmitCarriesTheRole() throws Exception {
        start(com.smart.lihailezg.ld.SmartActivity.class);
        js("login", null);
        js("submit", "{\"roleId\":\"7\",\"roleName\":\"Li\",\"serverId\":\"2\",\"serverName\":\"S2\"}");
        js("showBonus", null);
        String last = sdk.calls.get(sdk.calls.size() - 1);
        // The openId comes from the earlier login, and the server and role from the submit call.
        assertTrue(last, last.matches("showBonusPoints BonusConfig\\{openId=sp_.+, server=2/S2, role=7/Li\\}"));
    }

    @Test
    public void logoutAndBackAskBeforeExitAndCancelKeepsTheGame() throws Exception {
        start(com.smart.game.SmartActivity.class);
        js("logout", null);
        assertExitDialogCancelled();
        start(com.smart.lihailezg.ld.SmartActivity.class);
        // Back asks before exiting, the same way as a logout from the page.
        activity.onBackPressed();
        assertExitDialogCancelled();
    }

    private void assertExitDialogCancelled() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("是否退出游戏？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        // Cancelling only closes the dialog; the activity is not finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        start(com.smart.game.SmartActivity.class);
        // Clears the init calls, so only the lifecycle steps remain; restarting also passes
        // through onStart.
        sdk.calls.clear();
        controller.pause().stop().restart().resume();
        assertEquals("[onPause, onStop, onRestart, onStart, onResume]", sdk.calls.toString());
    }
}
