/*
 * Shows the user center on the main thread: it hides the float view, moves an already showing
 * popup to the tab or builds a new popup, and attaches a dismiss listener.
 */
package com.ld.sdk;

class ShowUserCenterTask implements Runnable {
	final int tabIndex;
	final AccountManager owner;

	ShowUserCenterTask(AccountManager owner, int tabIndex) {
		this.owner = owner;this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		LdSdkManger.getInstance().hideFlowView(owner.activity);

		if ((this.owner.userCenterPopup != null) && (this.owner.userCenterPopup.isShowing()))
			this.owner.userCenterPopup.intentPage(this.tabIndex);
		else {
			this.owner.userCenterPopup = new UserCenterPopupWindow(this.owner.activity, true, this.tabIndex);
		}
		// Both reused and new popups get this listener, so the float view comes back whichever one
		// closes.
		this.owner.userCenterPopup.setOnDismissListener(new UserCenterDismissListener(this));
	}
}
