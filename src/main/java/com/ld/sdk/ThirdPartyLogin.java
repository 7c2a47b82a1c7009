/*
 * Runs login through an external login activity for the qq, wx and auto_login types. login saves
 * the activity, type and listener in the singleton, opens a stats request for qq and wx, and
 * either launches the external activity or asks AccountManager for version info when the activity
 * cannot be resolved. The returned intent goes to onActivityResult, which passes successful
 * results to AccountManager.setLoginResult2. loginAuto and showLoginDialog rely on the state saved
 * by the last login call.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.InstallApkDialog;
import com.ld.sdk.account.ui.dialog.InstallPromptDialog;
import com.ld.sdk.common.util.CryptoUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.stat.StatManager;

public class ThirdPartyLogin {
	private static ThirdPartyLogin instance;

	public static synchronized ThirdPartyLogin getInstance() {
		if (instance == null)
			instance = new ThirdPartyLogin();
		return instance;
	}

	private Activity activity;
	private String loginType;// 登录类型
	/**
	 * Set by showLoginDialog for auto_login; loginAuto then picks qq or wx from the saved session
	 * instead of repeating the last type.
	 */
	private boolean autoLogin;
	private View.OnClickListener listener;
	private InstallApkDialog loginDialog;

	public void loginAuto() {
		if (!autoLogin) {
			login(activity, loginType, listener);
		} else {
			// The saved session's autoLogin is set to 0 and written back; loginWay 3 goes to qq,
			// and any other value or no session falls back to wx.
			Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
			if(session != null) {
				session.autoLogin = 0;
				AccountFileSystem.getInstance().syncSaveUserData(activity, session);
				if(session.loginWay == 3) {//qq登陆失败,重新走qq
					login(activity, "qq", listener);
					return;
				}
			}
			login(activity, "wx", listener);
		}
	}

	public void login(Activity activity, String wxOrQQ, View.OnClickListener listener) {
		try {
			this.activity = activity;
			this.loginType = wxOrQQ;
			this.listener = listener;

			// Only qq and wx open a stats request; for other types loginTypeId keeps its earlier
			// value.
			if (wxOrQQ.equals("qq") || wxOrQQ.equals("wx")) {
				String eventName = wxOrQQ.equals("qq") ? "qq_login" : "wechat_login";
				String eventLabel = wxOrQQ.equals("qq") ? "QQ登录" : "微信登录";
				loginTypeId = StatManager.getInstance().beginRequest(eventName, eventLabel);// 上报登陆页面
			}
			Intent intent = new Intent();
			intent.setClassName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity");

			// 检查是否有安装
			if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
				launchLoginActivity(intent);
			} else {//未安装
				// When the explicit component does not resolve, the flow continues in
				// StoreAppInfoHandler with the same intent and activity.
				AccountManager.getInstance().getLDQVersionInfo2(new StoreAppInfoHandler(this, intent, activity));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int loginTypeId;

	final void showLoginDialog(String msg, boolean needBtn) {
		// For auto_login the listener first gets a click on a throwaway view tagged 104; the
		// dialog is then shown unless one is already showing.
		if(loginType.equals("auto_login") && listener != null) {
			autoLogin = true;
			View view = new View(activity);
			view.setTag(104);
			view.setOnClickListener(listener);
			view.performClick();
		}
		if (loginDialog == null || !loginDialog.isShowing()) {
			loginDialog = new InstallApkDialog(activity);
			loginDialog.showInstallDialog(activity, loginType, msg, needBtn);
		}
	}

	final void launchLoginActivity(final Intent intent) {
		// A second call within 2 seconds of a launch is ignored; onActivityResult also clears the
		// flag.
		if (launching) return;
		launching = true;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				launching = false;
			}
		}, 2000);
		intent.putExtra("login_type", loginType);
		intent.putExtra("game_id", AccountApiImpl.getInstance().getGameId());//飞翔游戏ID
		intent.putExtra("channel_id", AccountApiImpl.getInstance().getChannelId());//管理后台渠道ID
		intent.putExtra("sun_channel_id", AccountApiImpl.getInstance().getSunChannelId());//飞翔子渠道ID
		intent.putExtra("appSecret", LdSdkManger.getInstance().getAppSecret());
		intent.putExtra("packageName", activity.getPackageName());
		intent.putExtra("isNew", true);
		intent.setPackage(activity.getPackageName());
		// Started with request code 1123, and the install dialog is dismissed once the activity
		// has started.
		activity.startActivityForResult(intent, 1123);
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	boolean launching;//防止重复启动

	public void onActivityResult(Intent dataIntent) {
		try{
			launching = false;
			// A missing code reads as -2, which matches no branch, so the result is ignored.
			int code = dataIntent.getIntExtra("code", -2);
			String msg = dataIntent.getStringExtra("desc");
			String key = dataIntent.getStringExtra("secretKey");
			dataIntent.getStringExtra("login_type");
			String result = dataIntent.getStringExtra("result");
			boolean isNewResult = dataIntent.getBooleanExtra("isNewVersion", false);

			// Codes 0 and 1 without isNewVersion show the install prompt; with it, the result is
			// passed on. Code -1 shows msg as an error, and other codes are ignored.
			if ((code == 1 || code == 0) && !isNewResult) {
				new InstallPromptDialog(activity);// 启动安装APP控件
			} else if (code == 1 || code == 0) {
				if (key != null && !key.equals(""))
					result = CryptoUtil.decrypt(CryptoUtil.decrypt(result, CryptoUtil.KEY), key);
				AccountManager.getInstance().setLoginResult2(result, this.loginType, this.loginTypeId);
			} else if (code == -1) {
				showError(msg);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			showError("登录失败");
		}
	}

	/**
	 * Closes the stats request with msg; only when a listener exists does it get a click on a view
	 * tagged 11 and msg is shown as a toast.
	 */
	private void showError(String msg) {
		StatManager.getInstance().endRequest(activity, loginTypeId,	msg);
		if(listener != null) {
			View view = new View(activity);
			view.setTag(11);
			view.setOnClickListener(listener);
			view.performClick();
			LdToastUitl.ToastMessage(activity, msg);
		}
	}
}
