/*
 * Process-wide singleton that forwards SDK calls to a single ISdkApi implementation. init creates
 * it once: a plugin from PluginConfigLoader if its config loads and the plugin can be built,
 * otherwise SdkImpl. DoRelease clears it so that a later init builds a new one. Before init or
 * after release, most calls do nothing, getUserInfo returns null, getAppSecret returns an empty
 * string, and isInit and isLogin return false. onResume and onPause tie the floating window to the
 * activity lifecycle.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

public class LdSdkManger {
    /**
     * Set only by init and cleared by DoRelease; null means not initialised.
     */
    private ISdkApi impl;
    private static LdSdkManger instance;

    private LdSdkManger() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two managers.
     */
    public static synchronized LdSdkManger getInstance() {
        if (instance == null) {
            instance = new LdSdkManger();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(final Activity activity, LdInfo ldInfo, InitCallBack initCallBack) {
        // A second init while an implementation exists is ignored, and its callback is not passed
        // on.
        if (impl != null) {
            return;
        }

        // 加载代码
        try {
            // Any exception while loading or creating the plugin, including a failed cast to
            // ISdkApi, is printed and treated as no plugin, so setup falls back to SdkImpl.
            boolean loaded = PluginConfigLoader.getInstance().loadConfig(activity);
            if (loaded) {
                impl = (ISdkApi) PluginConfigLoader.getInstance().createPlugin(
                        activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            impl = null;
        }

        if (impl == null) {
            impl = new SdkImpl();
        }

        // Runs for both the plugin and the fallback, so initCallBack goes to whichever
        // implementation was chosen.
        impl.init(activity,ldInfo,initCallBack);
    }

    /**
     * 显示登录界面
     */
    public void showLoginView(final Activity activity, LoginCallBack callBack) {
        if (impl != null) {
            impl.showLoginView(activity, false, callBack);
        }
    }

    /**
     * 静默登录
     */
    public void silentLogin(final Activity activity, LoginCallBack callback) {
        if (impl != null) {
            impl.loginSilence(activity, callback);
        }
    }

    public void showReLoginView(final Activity activity, LoginCallBack callback) {
        impl.showReLoginView(activity, callback);
    }

    /**
     * 释放资源
     */
    public void DoRelease(Context act) {
        if (impl != null) {
            impl.DoRelease(act);
            // Clearing impl lets the next init create a fresh implementation instead of returning
            // early.
            impl = null;
        }
    }

    /**
     * 显示充值界面
     */
    public void showChargeView(Activity act, LdPayInfo payInfo,
                               PayCallback payCallback) {
        if (impl != null) {
            impl.showChargeView(act, payInfo, payCallback);
        }
    }

    public void showExitView(Activity activity, ExitCallBack callBack) {
        if (impl != null) {
            impl.showExitView(activity, callBack);
        }
    }

    public void onCreate(final Activity activity) {

    }

    public void onDestroy(final Activity activity) {

    }

    public void onResume(final Activity activity) {
        // Shows the floating window on resume; onPause hides it again through the same
        // showFloatWindow call with false.
        getInstance().showFloatView(activity);
    }

    public void onPause(final Activity activity) {
        getInstance().hideFlowView(activity);
    }

    /**
     * 显示悬浮
     */
    public void showFloatView(Activity activity) {
        if (impl != null) {
            impl.showFloatWindow(activity, true);
        }
    }

    /**
     * 隐藏悬浮
     */
    public void hideFlowView(Activity activity) {
        if (impl != null) {
            impl.showFloatWindow(activity, false);
        }
    }

    public void enterGame(Context pActivity, LdGameInfo ldGameInfo, EntryCallback callback) {
        if (impl != null)
            impl.enterGame(pActivity, ldGameInfo, callback);
    }

    public LdUserInfo getUserInfo() {
        if (impl != null) {
            return impl.getUserInfo();
        }
        return null;
    }

    /**
     * Static and independent of impl: it goes straight to SdkImpl.startPay with the caller's ids
     * and secret, so it does not need init to have run.
     */
    public static void showLdPayment(Activity activity, String gameId, String channel,
                                     String sunChannel, String appSecret, String username,
                                     String uid, LdPayInfo payInfo, PayCallback callback) {
        SdkImpl.startPay(activity, gameId, channel, sunChannel, appSecret, username, uid,
                payInfo, callback);
    }

    public void verifyIdCard(VerifyIdCardListener listener) {
        impl.showVerifyDialog(listener);
    }

    public void verifyIdCard(boolean success, VerifyIdCardListener listener) {
        impl.showVerifyDialog(listener, success);
    }

    public void verifyIdCard(Activity activity, boolean isCanGone, VerifyIdCardListener listener) {
        impl.showVerifyDialog(activity, isCanGone, listener);
    }

    /**
     * Returns an empty string, not null, before init or after release.
     */
    public String getAppSecret() {
        if (impl == null) {
            return "";
        }
        return impl.getAppSecret();
    }

    public boolean isInit() {
        return impl != null && impl.isInit();
    }

    public boolean isLogin(){
        return impl != null && impl.isLogin();
    }

    public void closeDialog(){
        if (impl != null)
            impl.closeDialog();
    }

    public void showBingPhone(){
        if (impl != null){
            impl.showBindPhone();
        }
    }
}
