/*
 * Wraps the listener for the verification-code request: it closes the stats request opened in
 * waitCode, with no message for code 1000 and desc otherwise, then passes the result on to the
 * caller's listener if there is one.
 */
package com.ld.sdk;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.stat.StatManager;

class	SendCodeCallback implements RequestListener{
	final int messageId;
	final RequestListener requestListener;
	final AccountManager owner;

	SendCodeCallback(AccountManager owner, int messageId, RequestListener requestListener)
	{
		this.owner = owner;this.messageId = messageId;this.requestListener = requestListener;
	}

	@Override
	public void callback(int code, String desc) {
		StatManager.getInstance().endRequest(owner.activity, this.messageId, code == 1000 ? null : desc);
		if (this.requestListener != null)
		{
			this.requestListener.callback(code, desc);
		}
	}
}
