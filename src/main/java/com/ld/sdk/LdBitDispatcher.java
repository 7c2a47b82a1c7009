/*
 * Takes one count result from the API and passes it unchanged to every non-null listener
 * registered in AccountManager.
 */
package com.ld.sdk;

import com.ld.sdk.account.listener.LdBitListener;

class LdBitDispatcher implements LdBitListener {

	final AccountManager owner;

	LdBitDispatcher(AccountManager owner) { this.owner = owner; }

	@Override
	public void ldBit(int code, String account, String originPath, String path, String imgUrl, int ldBitNum, String desc) {
		// The list is not null here because addLdBitListener creates it before it starts the
		// request that leads to this call.
		for (LdBitListener l : this.owner.ldBitListeners) {
			if (l != null) {
				l.ldBit(code, account, originPath, path, imgUrl, ldBitNum, desc);
			}
		}
	}
}
