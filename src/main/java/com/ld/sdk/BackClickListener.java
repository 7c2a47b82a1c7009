/*
 * Makes the back control pop the top page off the user center popup's view stack.
 */
package com.ld.sdk;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final UserCenterPopupWindow popup;
	
	BackClickListener(UserCenterPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		this.popup.popViewFromStack();
	}
}
