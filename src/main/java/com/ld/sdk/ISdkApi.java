/*
 * Contract for the SDK implementation behind LdSdkManger, which either loads one as a plugin or
 * falls back to SdkImpl, then forwards its calls here. The methods cover setup, login, payment,
 * exit, the floating window, ID verification and phone binding. init is expected first, since the
 * manager creates the implementation only there.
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

public interface ISdkApi {
    void init(Activity act, LdInfo ldInfo, InitCallBack initCallBack);

    void showLoginView(Activity activity, boolean isLand, LoginCallBack loginCallBack);

    void loginSilence(Activity activity, LoginCallBack loginCallBack);

    void showReLoginView(Activity activity, LoginCallBack loginCallBack);

    void DoRelease(Context act);

    void showChargeView(Activity act, LdPayInfo ldPayInfo, PayCallback callback);

    void showExitView(Activity act, ExitCallBack exitCallBack);

    void enterGame(Context activity, LdGameInfo gameInfo, EntryCallback entryCallback);

    /**
     * isCanGone true shows the floating window and false hides it, which is how the manager's show
     * and hide calls use it.
     */
    void showFloatWindow(Activity act, boolean isCanGone);

    LdUserInfo getUserInfo();

    boolean isInit();

    boolean isLogin();

    String getAppSecret();

    void setDebuggable(boolean flag);

    void closeDialog();

    void showVerifyDialog(VerifyIdCardListener listener);

    void showVerifyDialog(Activity activity, boolean isCanGone, VerifyIdCardListener listener);

    void showVerifyDialog(VerifyIdCardListener listener, boolean success);

    void showBindPhone();
}
