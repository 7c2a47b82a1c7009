/*
 * Calls the popup's superDismiss when its onCompleted runs.
 */
package com.ld.sdk;

class PopupDismissCallback implements DismissCallback {
	final UserCenterPopupWindow popup;
	
	PopupDismissCallback(UserCenterPopupWindow popup)
	{
		this.popup = popup;
	}

	@Override
	public void onCompleted() {
		this.popup.superDismiss();
	}
}
