/*
 * Builds a change-password form with old, new and confirm fields, a submit button, and an
 * underlined link for changing the password by phone. Submitting copies the three fields into an
 * account info object and sends it through the account API. On response code 1000, the listener
 * given to the constructor receives a view tagged 13000; the response message is toasted in every
 * case. The phone link opens the login screen when there is no session or the session has no
 * phone, and otherwise forwards the click to the same listener.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 修改密码
 *
 */
public class ModifyPasswordView extends BaseAccountView {
	private EditText old_password_et;
	private EditText new_password_et;
	private EditText confirm_new_password_et;
	/**
	 * Assigned before initView, so the click handlers built there can reach it.
	 */
	View.OnClickListener listener;

	public ModifyPasswordView(Context context, View.OnClickListener l) {
		super(context);
		this.listener=l;
		initView(context);
	}

	/**
	 * Opens the login activity with pageId 42. Any exception thrown while starting it is printed
	 * and ignored.
	 */
	final void startLoginActivityByPageId(Context context) {
		try {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("pageId", 42);
			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initView(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Layout and ids are resolved by name in the context's package rather than through a
		// generated resource class.
		View convertView = inflater.inflate(getResources().getIdentifier("ld_account_modify_password_layout", "layout",
				context.getPackageName()), this);

		old_password_et = convertView.findViewById(getResources().getIdentifier("old_password_et", "id",
				context.getPackageName()));

		new_password_et = convertView.findViewById(getResources().getIdentifier("new_password_et", "id",
				context.getPackageName()));

		confirm_new_password_et = convertView.findViewById(getResources().getIdentifier("confirm_new_password_et", "id",
				context.getPackageName()));

		Button submit_verify_btn = convertView.findViewById(getResources().getIdentifier("submit_verify_btn", "id",
				context.getPackageName()));

		TextView phone_modify_pwd_tx = ResourceUtil.findView(context,"phone_modify_pwd", convertView);
		phone_modify_pwd_tx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 抗锯齿
		phone_modify_pwd_tx.getPaint().setAntiAlias(true);
		// When the session has a phone, the forwarded view carries this tag.
		phone_modify_pwd_tx.setTag(12001);
		phone_modify_pwd_tx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session mCurrent= AccountApiImpl.getInstance().getCurSession();
				if(mCurrent==null || !mCurrent.hasPhone){
					//登录
					startLoginActivityByPageId(context);
				}else{
					listener.onClick(v);
				}
			}
		});
		submit_verify_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onModifyPassword(context);
			}
		});
	}

	/**
	 * Clears all three fields so the form starts empty the next time it is shown.
	 */
	@Override
	public void resetView(){
		old_password_et.setText("");
		new_password_et.setText("");
		confirm_new_password_et.setText("");
	}

	final void onModifyPassword(final Context context) {
		// No local checks are made; the three values go to the API exactly as typed, and any
		// rejection comes back as the response message.
		AccountInfo mAccount=new AccountInfo();
		mAccount.oldPassword = old_password_et.getText().toString();
		mAccount.password = new_password_et.getText().toString();
		mAccount.confirmNewPwd = confirm_new_password_et.getText().toString();
		
		AccountApiImpl.getInstance().modifyPwdByOldPwd(mAccount, new RequestListener() {
			@Override
			public void callback(int responseCode, String responseMessage) {
			    if(responseCode == 1000) {
					// A new view is created only to carry the tag to the listener.
					View mView=new View(context);
					mView.setTag(13000);
					listener.onClick(mView);
				}
			    LdToastUitl.ToastMessage(context, responseMessage);
			}
		});
	}

	@Override
	public String getTitle() {
		return "修改密码";
	}
}
