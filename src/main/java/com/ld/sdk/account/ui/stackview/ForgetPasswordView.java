/*
 * Password-recovery form. The get-code view and the submit button carry tags 12 and 30 for the
 * shared listener. sendCode and submitReset send the typed phone, new password and code, and hand
 * the replies to FindPasswordCodeCallback and FindPasswordCallback, which read getCodeView,
 * resetMode and backView from this view. setResetMode switches both back controls between tags 11
 * and 40, so the same back click leads elsewhere in reset mode.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

public class ForgetPasswordView extends AccountViewBase {
	/**
	 * Read by FindPasswordCallback, which finishes the activity with the result whenever this is
	 * set.
	 */
	boolean resetMode;
	/**
	 * A View that is never attached to the layout. It lets a callback trigger the back action
	 * through performClick with the same tag as backLayout.
	 */
	View backView;

	private EditText phoneField;
	private EditText passwordField;
	private EditText codeField;
	private LinearLayout backLayout;

	TextView getCodeView;
	private View.OnClickListener listener;

	public ForgetPasswordView(Activity context, View.OnClickListener listener) {
		super(context, "ld_forget_password");
		this.listener = listener;
		bindViews(context, listener);
	}

	private void bindViews(Activity context, View.OnClickListener listener) {
		phoneField = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_phone_number"));
		passwordField = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_account_password"));
		codeField = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_phone_code"));
		getCodeView = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "find_account_password_get_code"));
		Button submitButton = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "forget_phone_password"));
		getCodeView.setTag(12);
		getCodeView.setOnClickListener(listener);
		submitButton.setTag(30);
		submitButton.setOnClickListener(listener);
		backLayout = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "account_back"));
		backLayout.setTag(11);
		backLayout.setOnClickListener(listener);
		backView = new View(context);
		backView.setTag(11);
		backView.setOnClickListener(listener);
	}

	/**
	 * 设置是否重置密码模式
	 * @param activity 当前Activity
	 * @param isResetMode 是否重置模式
	 */
	public void setResetMode(Activity activity, boolean isResetMode) {
		resetMode = isResetMode;
		if (resetMode) {
			backLayout.setTag(40);
			backView.setTag(40);
		} else {
			backLayout.setTag(11);
			backView.setTag(11);
		}

		// The tags are updated before this check, so they change even with no session; only the
		// phone prefill needs one.
		if (AccountManager.getInstance().getCurSession() == null) {
			return;
		}
		// A null mobile leaves the phone field as it was.
		if (AccountManager.getInstance().getCurSession().mobile != null) {
			phoneField.setText(AccountManager.getInstance().getCurSession().mobile);
		}
	}

	public void sendCode(Activity activity) {
		// The progress dialog is closed by FindPasswordCodeCallback when the reply arrives.
		Dialog progressDialog = LdDialogHelper.showProgress(activity, "", false);
		AccountManager.getInstance().waitCode(phoneField.getText().toString(), VerifyCodeType.TYPE_FIND_PASSWORD_CODE, new FindPasswordCodeCallback(this, progressDialog, activity));
	}

	public void submitReset(Activity activity) {
		AccountInfo param = new AccountInfo();
		param.phone = phoneField.getText().toString();
		param.password = passwordField.getText().toString();
		param.verifyCode = codeField.getText().toString();
		// The progress dialog is closed by FindPasswordCallback when the reply arrives.
		Dialog dialog = LdDialogHelper.showProgress(activity, "", false);
		AccountApiImpl.getInstance().findPassword(param, new FindPasswordCallback(this, dialog, activity));
	}
}
