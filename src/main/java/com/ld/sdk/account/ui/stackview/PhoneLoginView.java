/*
 * Phone-number login form. The user enters a number and requests an SMS code through this class's
 * onClick. login then checks both fields, shows a progress dialog, opens a stat request and calls
 * AccountManager.login with a listener built from this view. onLoginResult takes the reply: it
 * clears the busy flag, closes the dialog and ends the stat request. It passes the session on to
 * handleLoginResult with action 3 when the session has no bound phone.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.ActionReporter;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

/**
 * 手机登录视图页面
 */
public class PhoneLoginView extends AccountViewBase implements View.OnClickListener {
	private EditText usernameField;
	EditText passwordField;
	TextView getCodeView;
	/**
	 * Set in login and cleared in onLoginResult, so taps made while a request is in flight are
	 * ignored.
	 */
	private boolean loggingIn;
	private Button loginButton;
	Activity activity;
	private View.OnClickListener clickListener;

	/** 登录进度对话框 */
	Dialog progressDialog;

	/**
	 * loginLogId holds the handle from beginRequest. loginPending makes endRequest run at most
	 * once per begun request, even if onLoginResult is called again.
	 */
	private int loginLogId;
	private boolean loginPending;

	public PhoneLoginView(Activity context, View.OnClickListener clickListener) {
		super(context, "ld_login_phone");
		this.clickListener = clickListener;
		bindViews(context, clickListener);
	}

	private void bindViews(Activity context, View.OnClickListener clickListener) {
		ActionReporter.report(113, 1);
		activity = context;

		// 登录表单：验证码输入框
		passwordField = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "login_account_password"));
		// 登录表单：手机号输入框(手机登陆)
		usernameField = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "login_account_username"));
		// focusListener and the other listener fields below are field initializers. Java runs them
		// before the constructor body, so they already exist when bindViews uses them here.
		usernameField.setOnFocusChangeListener(focusListener);
		// 登录表单：获取验证码点击壳子(手机登陆)
		getCodeView = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "login_get_code"));

		// The get-code view is handled by this class's own onClick; the shared clickListener only
		// receives the switch and agreement views, under tags 11 and 33.
		getCodeView.setOnClickListener(this);
		getCodeView.setClickable(true);
		// 点击登录（手机登陆）
		loginButton = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "login_account_login"));

		// 登录表单：切换到用户名登录（手机登陆）
		TextView switchLogin = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "switch_login"));
		switchLogin.setTag(11);
		switchLogin.setOnClickListener(clickListener);
		switchLogin.setText("账号登录");

		// 登录表单：用户协议（手机登陆）
		TextView agreementText = ResourceUtil.findView(context, "show_agreement", rootView);
		agreementText.setTag(33);
		agreementText.setOnClickListener(clickListener);
		agreementText.getPaint().setAntiAlias(true);

		loginButton.setOnClickListener(new LoginClickListener(this, context));

		passwordField.setOnEditorActionListener(editorActionListener);
		usernameField.setOnEditorActionListener(editorActionListener);
		usernameField.addTextChangedListener(textWatcher);
	}

	public void login(Activity activity) {
		if (loggingIn) {
			return;
		}
		LoginInfo info = new LoginInfo();
		String phone = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString();
		// The phone is trimmed but the code is not, so a code made of spaces passes this check.
		if (phone.equals("")) {
			LdToastUitl.ToastMessage(activity, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (password.equals("")) {
			LdToastUitl.ToastMessage(activity, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		// Set only after both checks pass, so a failed validation leaves login available.
		loggingIn = true;
		progressDialog = LdDialogHelper.showProgress(activity, "账号登录中", false);
		info.phone = phone;
		info.auth = password;
		info.loginmode = "phone";

		loginPending = true;
		loginLogId = StatManager.getInstance().beginRequest("phone_login", "手机登录");
		AccountManager.getInstance().login(activity, info, loginListener);
	}

	/**
	 * 处理登录结果
	 * @param loadingDialog 加载对话框
	 * @param errorCode 错误码
	 * @param errorMsg 错误信息
	 * @param session 会话信息
	 */
	final void onLoginResult(Dialog loadingDialog,
							 int errorCode, String errorMsg, Session session) {
		loggingIn = false;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		// Codes 1000 and 3002 end the stat request with a null message; any other code records
		// errorMsg.
		if (loginPending) {
			StatManager.getInstance().endRequest(activity, loginLogId,
					(errorCode != 1000 && errorCode != 3002)
							? errorMsg : null);
		}
		loginPending = false;

		// Action 3 is chosen only when a session came back without a bound phone; a null session,
		// or one with a phone, gives 0.
		int actionId = (session != null && !session.hasPhone) ? 3 : 0;

		handleLoginResult(activity, actionId, errorCode, errorMsg, session, clickListener);

		// After a failed login, focus moves to the login button only when neither input has it, so
		// a field the user is typing in keeps focus.
		if (errorCode != 1000 && passwordField != null && usernameField != null) {
			if (!passwordField.hasFocus() && !usernameField.hasFocus()) {
				loginButton.setFocusable(true);
				loginButton.setFocusableInTouchMode(true);
				loginButton.requestFocus();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(activity, "id", "login_get_code")) {
			requestVerifyCode();
		}
	}

	final void moveCursorToEnd() {
		try {
			// Only text longer than one character moves the cursor to the end; any exception is
			// printed and swallowed.
			if (usernameField.getText().toString().length() > 1) {
				usernameField.setSelection(usernameField.getText().length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TextView.OnEditorActionListener editorActionListener = new PhoneEditorActionListener(this);

	private LoginListener loginListener = new PhoneLoginListener(this);

	private TextWatcher textWatcher = new PhoneNumberWatcher(this);

	private View.OnFocusChangeListener focusListener = new UsernameFocusListener(this);

	private void requestVerifyCode() {
		Dialog dialog = LdDialogHelper.showProgress(activity, "正在获取验证码...", false);
		String phone = usernameField.getText().toString();
		// The phone is sent as typed, without the trim that login applies, and
		// PhoneCodeRequestCallback is given the progress dialog.
		AccountManager.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS, new PhoneCodeRequestCallback(this, dialog));
	}
}
