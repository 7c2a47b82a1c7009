/*
 * Follows the user center popup's animation: it can reveal the dialog layout at the start, and at
 * the end it marks the animation done, clears it from the layout and runs the optional completion
 * callback.
 */
package com.ld.sdk;

import android.view.View;
import android.view.animation.Animation;

class PopupAnimationListener implements Animation.AnimationListener {
	final DismissCallback callback;
	final UserCenterPopupWindow popup;
	final boolean showBackground;
	
	PopupAnimationListener(UserCenterPopupWindow popup, boolean showBackground, DismissCallback callback)
	{
		this.popup = popup;this.showBackground = showBackground;this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// The layout is made visible before the animation plays only when showBackground is set.
		if (this.showBackground) {
			this.popup.mUserCenterDialogLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag is set before the callback runs, so the callback already sees the animation as
		// finished.
		this.popup.isAnimationEnd = true;
		this.popup.mUserCenterDialogLayout.clearAnimation();
		if (this.callback != null)
		{
			this.callback.onCompleted();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
