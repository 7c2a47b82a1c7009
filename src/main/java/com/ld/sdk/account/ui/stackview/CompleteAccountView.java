/*
 * Account screen showing the saved username and masked password, with a bind-phone button and a
 * start button. showSavedAccount fills the labels and sets one of two start-button captions.
 * handleStartClick later reads that caption back: it either forwards tag 80 through the shared
 * click listener or closes through finishOnError. On the closing path, a checked opt-out box first
 * sets hideBindPhone on the current session.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

public class CompleteAccountView extends AccountViewBase {
	private TextView usernameView;
	private TextView passwordView;
	private Button startGameButton;
	CheckBox noToastBox;

	private View.OnClickListener clickListener;

	public CompleteAccountView(Activity context, View.OnClickListener clickListener) {
		super(context, "ld_account_complete");
		this.clickListener = clickListener;
		bindViews(context, clickListener);
	}

	private void bindViews(Activity context, View.OnClickListener clickListener) {
		// Tag 26 is what the shared click listener receives for the bind-phone button.
		Button button = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "account_bind_phone"));
		button.setTag(26);
		button.setOnClickListener(clickListener);

		usernameView = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "login_account_username"));
		passwordView = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "login_account_password"));

		startGameButton = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "account_start_game"));
		startGameButton.setOnClickListener(new StartGameClickListener(this, context));

		noToastBox = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "account_no_toast"));
		TextView checkBoxText = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "account_no_toast_chick"));
		checkBoxText.setOnClickListener(new NoToastLabelClickListener( this));
	}

	/**
	 * 开始游戏按钮点击处理
	 * @param activity 当前Activity
	 * @param source 触发源按钮
	 */
	void handleStartClick(Activity activity, View source) {
		// source must be a Button, or the cast throws. Both captions that showSavedAccount can set
		// forward tag 80; any other caption takes the closing branch.
		String buttonText = ((Button) source).getText().toString();
		if (buttonText.equals("\u767b\u5f55\u6e38\u620f") || buttonText.equals("\u7ee7\u7eed\u6e38\u620f")) {
			View cloneView = new View(activity);
			cloneView.setTag(80);
			cloneView.setOnClickListener(clickListener);
			cloneView.performClick();
		} else {
			Session currentSession = AccountManager.getInstance().getCurSession();
			// hideBindPhone is only ever set to 1 here, never cleared. This path needs
			// getCurSession to return a session.
			if (noToastBox.isChecked()) {
				currentSession.hideBindPhone = 1;
			}
			VerifyCodeHelper.finishOnError(activity, null);
		}
	}

	/**
	 * Does nothing when no saved user loads or either text view is missing. senderViewId is
	 * compared with a resource id, so callers pass a view id.
	 */
	public void showSavedAccount(Context context, int senderViewId) {
		Session session = AccountFileSystem.getInstance().autoLoadUser(context);
		if (session != null && usernameView != null && passwordView != null) {
			usernameView.setText("\u8d26\u53f7\uff1a" + session.userName);
			// Only a sender with id id_show_password shows the password. Longer than 20 characters
			// still gives six stars: a 25-character password shows six stars, while a 12-character
			// one shows in full.
			if (senderViewId == ResourceUtil.getResourceId(context, "id", "id_show_password")) {
				if (session.password != null && session.password.length() > 20) {
					passwordView.setText("\u5bc6\u7801\uff1a******");
				} else {
					passwordView.setText("\u5bc6\u7801\uff1a" + session.password);
				}
				startGameButton.setText("\u767b\u5f55\u6e38\u620f");
			} else {
				startGameButton.setText("\u7ee7\u7eed\u6e38\u620f");
				StringBuilder builder = new StringBuilder();
				builder.append("\u5bc6\u7801\uff1a");
				// Otherwise each character becomes one star, so an 8-character password shows 8
				// stars, and a missing password shows 7.
				int length = session.password == null ? 7 : session.password.length();
				for (int i = 0; i < length; i++) {
					builder.append("*");
				}
				passwordView.setText(builder.toString());
			}
		}
	}
}
