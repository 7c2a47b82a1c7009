/*
 * Opens a given tab of the user center popup, provided its activity still passes
 * CommonUtil.checkActivity.
 */
package com.ld.sdk;

import android.view.View;

import com.ld.sdk.common.util.CommonUtil;

class SelectTabTask implements Runnable {
	final UserCenterPopupWindow popup;
	final int tabIndex;
	SelectTabTask(UserCenterPopupWindow popup, int tabIndex)
	{
		this.popup = popup;
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void run()
	{
        if (!CommonUtil.checkActivity(this.popup.mActivity)) {
            return;
        }
        // Tab 0 selects and opens the first function page directly; other tabs go through the
        // popup's own onClick with a throwaway view whose tag is the index.
        if (this.tabIndex == 0) {
	        this.popup.mFunctionGridAdapter.setSelectedItem(0);
	        this.popup.pushView2Stack(this.popup.getGiftBagAccountView());
        } else {
        	View tmpView = new View(this.popup.mActivity);
        	tmpView.setTag(tabIndex);
        	tmpView.setOnClickListener(this.popup);
        	tmpView.performClick();
        	this.popup.mFunctionGridAdapter.refreshGrid(this.popup.function_grid);
        }
        // For every index, both grids are then redrawn and the popup's selection state is set.
        this.popup.mFunctionGridAdapter.refreshGridState(this.popup.function_grid);
        this.popup.msgBillQQGridAdapter.refreshGrid(this.popup.msg_bill_qq_grid);
        this.popup.setSelectStatus(tabIndex);
	}
}
