/*
 * When the user center popup is dismissed, shows the floating ball in full again, but only if the
 * popup's activity is alive and the popup was flagged to show it.
 */
package com.ld.sdk;

import android.content.DialogInterface;

import com.ld.sdk.account.ui.floatview.FlyingBall;

class FlyingBallDismissListener implements DialogInterface.OnDismissListener {
	final UserCenterPopupWindow popup;

	FlyingBallDismissListener(UserCenterPopupWindow popup) {this.popup = popup;}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if ((this.popup.mActivity != null) && (!this.popup.mActivity.isFinishing()) && (this.popup.isShowFlyingBall)) {
			FlyingBall.getInstance().displayFull(this.popup.mActivity);
		}
	}
}
