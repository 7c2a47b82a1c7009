/*
 * When the user center popup closes, shows the float view again and passes false to the registered
 * user center callback.
 */
package com.ld.sdk;

import android.content.DialogInterface;

class UserCenterDismissListener implements DialogInterface.OnDismissListener {
	final ShowUserCenterTask task;

	UserCenterDismissListener(ShowUserCenterTask task) {this.task = task;}

	@Override
	public void onDismiss(DialogInterface dialog) {
		LdSdkManger.getInstance().showFloatView(this.task.owner.activity);
		if (this.task.owner.userCenterCallback != null)
			this.task.owner.userCenterCallback.onResult(false);
	}
}
