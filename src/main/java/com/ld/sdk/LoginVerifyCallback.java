/*
 * Continues a login after the image captcha: a passed captcha runs the API login with the saved
 * info and listener, and a failed one reports code 1001 to the listener with no session.
 */
package com.ld.sdk;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.stackview.CaptchaResultListener;

class 	LoginVerifyCallback implements CaptchaResultListener {
	final LoginInfo loginInfo;
	final LoginListener loginListener;
	final AccountManager owner;

	LoginVerifyCallback(AccountManager owner, LoginInfo loginInfo, LoginListener loginListener)
	{
		this.owner = owner;this.loginInfo = loginInfo; this.loginListener = loginListener;
	}

	@Override
	public void onCaptchaResult(boolean result) {
		if(result)
			AccountApiImpl.getInstance().login(loginInfo, loginListener);
		else
			loginListener.callback(1001, "验证失败", null);

	}
}
