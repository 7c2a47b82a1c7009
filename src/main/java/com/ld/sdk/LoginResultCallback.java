/*
 * Routes a login result from setLoginResult2 to AccountManager's primary or secondary listener and
 * closes the qq or wx stats request.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.stat.StatManager;

class	LoginResultCallback implements LoginListener {
	final String loginWay;
	final int loginTypeId;
	
	final AccountManager owner;

	LoginResultCallback(AccountManager owner, String loginWay, int loginTypeId) {
		this.owner = owner;this.loginWay = loginWay; this.loginTypeId = loginTypeId;
	}
	@Override
	public void callback(int code, String desc, Session session) {
		// Example: code 3 with a primary listener set reaches it as code 2; code 1000 for loginWay
		// "qq" closes the stats request with a null message and goes to the secondary listener.
		// Codes 1000 and 3002 send no message; other codes send desc.
		if((code != 2 && code != 3) || owner.loginListener == null) {
			if(!loginWay.equals("auto_login") && (loginWay.equals("wx") || loginWay.equals("qq")))// 上报登陆成功、失败
				StatManager.getInstance().endRequest(owner.activity, loginTypeId, ( code == 1000 || code == 3002) ? null : desc);
			if(owner.secondaryLoginListener != null)
					owner.secondaryLoginListener.callback(code, desc, session);
		} else {
			owner.loginListener.callback(2, desc, session);
		}
	}
}
