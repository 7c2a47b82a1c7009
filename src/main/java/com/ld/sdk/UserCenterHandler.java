/*
 * Main-thread message handler for the user center popup that refreshes grid badges or jumps to a
 * page, chosen by the message's what value.
 */
package com.ld.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UserCenterHandler extends Handler {
	final UserCenterPopupWindow popup;

    UserCenterHandler(UserCenterPopupWindow popup, Looper looper) {
		super(looper);
		this.popup = popup;
	}

    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      // A message is dropped unless the popup is showing and the function grid and its adapter
      // exist; unknown what values are ignored.
      if ((this.popup.isShowing()) && (this.popup.function_grid != null) && (this.popup.mFunctionGridAdapter != null)) {
        switch (message.what)
        {
          default: 
            return;
          case UserCenterPopupWindow.OPERATE_JUMP_UPDATE_GIFT_NUMBER:
            this.popup.mFunctionGridAdapter.refreshGrid(this.popup.function_grid);
            return;
          case UserCenterPopupWindow.OPERATE_JUMP_UPDATE_MSG_NUMBER:
            this.popup.msgBillQQGridAdapter.refreshGrid(this.popup.msg_bill_qq_grid);
            return;
          case UserCenterPopupWindow.OPERATE_JUMP_UPDATE_COUPON_NUMBER:
            this.popup.mFunctionGridAdapter.refreshGridState(this.popup.function_grid);
            return;
          // Clears the function grid, selects cell 2 of the message grid and opens the
          // getQqGroupPageView page, the same steps MsgGridItemClickListener takes for position 2.
          case UserCenterPopupWindow.OPERATE_JUMP_KEFU:
	        this.popup.mFunctionGridAdapter.setSelectedItem(-1);
	        this.popup.msgBillQQGridAdapter.setSelectedItem(2);
	        this.popup.pushView2Stack(this.popup.getQqGroupPageView());
	        return;
          }
        }
      }
}
