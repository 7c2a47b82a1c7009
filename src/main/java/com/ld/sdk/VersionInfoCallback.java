/*
 * Stores every version-info result on AccountManager whatever its code, then passes it to the
 * waiting listener if there is one; getLDQVersionInfo2 reuses the stored result only when its code
 * is 1.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.listener.LDQInfoListener;

class	VersionInfoCallback implements LDQInfoListener {
	final LDQInfoListener listener;
	final AccountManager owner;
	VersionInfoCallback(AccountManager owner, LDQInfoListener listener)
	{
		this.owner = owner;this.listener = listener;
	}

	@Override
	public void callback(LDQInfoResult result) {
		this.owner.qqInfoResult = result;
		if (this.listener != null) { this.listener.callback(this.owner.qqInfoResult); }
	}
}
