/*
 * Singleton front for account work in the SDK: it holds the current activity, a main-looper
 * handler, the login listeners, the LdBit listeners, a cached version-info result, the account
 * info and the user center popup. Most requests go to AccountApiImpl, and their results come back
 * through small callback classes (LoginVerifyCallback, LoginResultCallback, SendCodeCallback,
 * LdBitDispatcher, VersionInfoCallback). Those classes read and write the package-private fields
 * here, so the fields are the state shared across the package. setActivity should run before
 * showUserCenter, which returns early when no usable activity is set.
 */
package com.ld.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.ui.dialog.BooleanResultCallback;
import com.ld.sdk.account.ui.stackview.ImageCaptchaDialog;
import com.ld.sdk.stat.StatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能： 飞翔登录器静态管理器
 */
public class AccountManager {
	/**
	 * Set by setActivity; showUserCenter returns early while it is null or finishing, and the
	 * stats callbacks pass it to StatManager.
	 */
	Activity activity;
	BooleanResultCallback userCenterCallback;// 用户中心弹出窗弹出关闭回调
	/**
	 * Created lazily by the synchronized getInstance, so every caller in the process gets the same
	 * manager.
	 */
	private static AccountManager instance;

	public void setActivity(Activity activity) {
		this.activity = activity;
		// Each setActivity replaces the handler with one bound to the main looper, so work posted
		// by showUserCenter runs on the UI thread whatever thread calls it.
		this.handler = new Handler(Looper.getMainLooper());
	}

	public Activity getActivity() {
		return activity;
	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	private boolean inProgress;// 是否正在请求登陆状态

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}

	public boolean isInProgress() {
		return this.inProgress;
	}

	/**
	 * Primary listener: onLoginCallback forwards to it, and LoginResultCallback sends it codes 2
	 * and 3, both reported as code 2.
	 */
	LoginListener loginListener;

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	/**
	 * Receives the other results routed by LoginResultCallback; onLoginCallback clears it before
	 * calling the primary listener, so a later result cannot reach it.
	 */
	LoginListener secondaryLoginListener;

	public void setSecondaryLoginListener(LoginListener loginListener) {
		this.secondaryLoginListener = loginListener;
	}

	public void onLoginCallback(int code, String desc, Session session) {
		secondaryLoginListener = null;
		if(loginListener != null) {
			loginListener.callback(code, desc, session);
		}
	}

	public void login(final Activity activity, final LoginInfo loginInfo, final LoginListener loginListener) {
		// The image captcha is shown only for modes other than "auto" and only when the init
		// result carries a captcha image URL; otherwise login goes straight to the API with the
		// caller's listener.
		if (!loginInfo.loginmode.equals("auto") && AccountApiImpl.getInstance().getInitResult() != null && AccountApiImpl.getInstance().getInitResult().verifyimgUrl != null) {
			new ImageCaptchaDialog(activity, new LoginVerifyCallback(this, loginInfo, loginListener));
		} else {
			AccountApiImpl.getInstance().login(loginInfo, loginListener);
		}
	}

	/**
	 * LoginResultCallback decides whether the result goes to the primary or the secondary listener
	 * and reports qq and wx results to StatManager under loginTypeId.
	 */
	public void setLoginResult2(String result, final String loginWay, final int loginTypeId) {
		AccountApiImpl.getInstance().setLoginResult(result, new LoginResultCallback(this, loginWay, loginTypeId));
	}

	public Session getCurSession() {
		return AccountApiImpl.getInstance().getCurSession();
	}

	public void waitCode(String phone, VerifyCodeType type, final RequestListener requestListener) {
		// The stats request opened here is closed by SendCodeCallback when the code request
		// returns.
		int messageId = StatManager.getInstance().beginRequest("verify_code", "获取验证码");
		AccountApiImpl.getInstance().waitCode(phone, type, new SendCodeCallback(this, messageId, requestListener));
	}

	List<LdBitListener> ldBitListeners;

	/**
	 * Listeners are deduplicated by equals, but every call fetches the count again, and
	 * LdBitDispatcher delivers the result to all registered listeners, not only the new one.
	 */
	public void addLdBitListener(LdBitListener listener) {
		if (ldBitListeners == null)
			ldBitListeners = new ArrayList<LdBitListener>();
		if (!ldBitListeners.contains(listener))
			ldBitListeners.add(listener);

		AccountApiImpl.getInstance().getLdBitNum(new LdBitDispatcher(this));
	}

	public boolean isCloseBaidu() {
		return AccountApiImpl.getInstance().isCloseBaidu();
	}

	LDQInfoResult qqInfoResult;

	public void getLDQVersionInfo2(final LDQInfoListener listener) {
		// The cache is used only when a held result has code 1 and a listener is given; a null
		// listener always forces a fetch, whose result VersionInfoCallback stores here.
		if (qqInfoResult == null || qqInfoResult.code != 1 || listener == null) {
			AccountApiImpl.getInstance().getLDQVersionInfo(new VersionInfoCallback(this, listener));
		} else {
			listener.callback(qqInfoResult);
		}
	}

	public void onFunnel(int eventIndex, int step, final RequestListener requestListener) {
		AccountApiImpl.getInstance().onFunnel(String.valueOf(eventIndex), String.valueOf(step), requestListener);
	}

	public boolean hasNoRealName() {
		boolean noRealName = false;
		// With no current session the exception is caught and false is returned, so only a session
		// whose realName is null or empty gives true.
		try {
			String realName = AccountApiImpl.getInstance().getCurSession().realName;
			if (realName == null || realName.equals("")) {
				noRealName = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noRealName;
	}

	public void setUserCenterCallback(BooleanResultCallback userCenterCallback) {
		this.userCenterCallback = userCenterCallback;
	}

	UserCenterPopupWindow userCenterPopup;
	private Handler handler;

	public void showUserCenter(final int index) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		//用统弹出信息中心
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		// ShowUserCenterTask reuses a popup that is already showing or builds a new one, on the
		// main thread.
		handler.post(new ShowUserCenterTask(this, index));
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * 获取用户中心弹窗是否消失
	 */
	public boolean isPopupDismissed() {
		return userCenterPopup == null || !userCenterPopup.isShowing();
	}

	private AccountInfo accountInfo;

	public void setAccountInfo(AccountInfo accountInfo) { //用户资料
		this.accountInfo = accountInfo;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}
}
