/*
 * Sizes the user center popup's content view once its layout is known, then starts the show
 * animation and unregisters itself so the work runs only once.
 */
package com.ld.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Activity activity;
	final View contentView;
	final UserCenterPopupWindow popup;

	PopupLayoutListener(UserCenterPopupWindow popup, View contentView, Activity activity)
	{
		this.popup = popup;this.contentView = contentView;this.activity = activity;
	}

	@Override
	public void onGlobalLayout()
	{
		ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
		int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
		// Landscape uses width / 1.777, so 1920x1080 gives 1080; portrait uses 80% of the width,
		// so a width of 1080 gives 864. The height always fills the parent.
		if (screenWidth > screenHeight)
		{
			this.popup.mPopupWindowWidth = ((int)(screenWidth / 1.777D));
		}
		else
		{
			this.popup.mPopupWindowWidth = (screenWidth * 8 / 10);
		}
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = this.popup.mPopupWindowWidth;
		this.contentView.setLayoutParams(layoutParams);
		this.popup.startPopWindowAnimation(true, null);
		// Without this removal, the resize and the animation would run again on every later layout
		// pass.
		this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
