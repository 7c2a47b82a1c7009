/*
 * Stand-in for the third-party "super SDK" (cn.ewan.supersdk), a sign-in and billing service that
 * can not be had here. Only the members the H5 shells call; see README "Stand-ins".
 * init succeeds; login answers a local account made from the device id; logout asks the game to show
 * its exit dialog; pay answers unpaid unless a test's own call set it paid. Every call is kept in
 * {@link #calls} so that a launcher or a test can see what reached the SDK.
 */
package cn.ewan.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SuperPlatform {
    private static final SuperPlatform INSTANCE = new SuperPlatform();

    public final List<String> calls = new ArrayList<>();
    private final String sdkUUID = UUID.randomUUID().toString();
    private InitInfo initInfo;
    private SuperLoginListener loginListener;
    private SuperLogin login;
    private boolean hasSwitchAccount;
    private boolean paid;

    public static SuperPlatform getInstance() {
        return INSTANCE;
    }

    /** Test hook: whether the stand-in offers account switching (false unless a test sets it). */
    public void setHasSwitchAccount(boolean hasSwitchAccount) {
        this.hasSwitchAccount = hasSwitchAccount;
    }

    /** Test hook: the next payments complete (only a test's own call sets this). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void record(String call) {
        calls.add(call);
    }

    public void onCreate(Activity activity) { record("onCreate"); }

    public void init(Activity activity, InitInfo info, SuperInitListener listener) {
        record("init appId=" + info.appId + " packetId=" + info.packetId);
        initInfo = info;
        listener.onSuccess();
    }

    public String getAppId(Context context) {
        return initInfo == null ? "" : initInfo.appId;
    }

    public String getOAID(Context context) {
        return "";
    }

    public String getSdkUUID() {
        return sdkUUID;
    }

    public void login(Activity activity, SuperLoginListener listener) {
        record("login");
        loginListener = listener;
        login = newLogin(activity);
        listener.onLoginSuccess(login);
    }

    private SuperLogin newLogin(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = "sp_" + (deviceId == null ? "device" : deviceId);
        String token = UUID.randomUUID().toString().replace("-", "");
        String signKey = initInfo == null ? "" : initInfo.signKey;
        return new SuperLogin(openId, token, md5(openId + token + signKey));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getTpUid() {
        return login == null ? "" : login.getOpenId();
    }

    public void logout(Activity activity, SuperLogoutListener listener) {
        record("logout");
        listener.onGamePopExitDialog();
    }

    public void exit(Activity activity) { record("exit"); }

    public boolean isHasSwitchAccount() {
        return hasSwitchAccount;
    }

    public void switchAccount(Activity activity) {
        record("switchAccount");
        if (loginListener != null) {
            login = newLogin(activity);
            loginListener.onSwitchAccountSuccess(login);
        }
    }

    public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
        record(info == null ? "pay null" : "pay productId=" + info.productId + " price=" + info.price
                + " count=" + info.productNumber + " serverId=" + info.serverId + " order=" + info.customInfo);
        if (paid) {
            listener.onComplete();
        } else {
            listener.onFail("未支付");
        }
    }

    public void collectData(Activity activity, CollectInfo info) { record("collectData " + info); }

    public void showBonusPoints(Activity activity, BonusConfig config) { record("showBonusPoints " + config); }

    public void onStart(Activity activity) { record("onStart"); }

    public void onRestart(Activity activity) { record("onRestart"); }

    public void onResume(Activity activity) { record("onResume"); }

    public void onPause(Activity activity) { record("onPause"); }

    public void onStop(Activity activity) { record("onStop"); }

    public void onDestroy(Activity activity) { record("onDestroy"); }

    public void onNewIntent(Activity activity, Intent intent) { record("onNewIntent"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) { record("onWindowFocusChanged " + hasFocus); }
}
