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
      if ((this.popup.isShowing()) && (this.popup.function_grid != null) && (this.popup.mFunctionGridAdapter != null)) {
        switch (message.what)
        {
          default: 
            return;
          case 2: 
            this.popup.mFunctionGridAdapter.refreshGrid(this.popup.function_grid);
            return;
          case 3: 
            this.popup.msgBillQQGridAdapter.refreshGrid(this.popup.msg_bill_qq_grid);
            return;
          case 4: 
            this.popup.mFunctionGridAdapter.refreshGridState(this.popup.function_grid);
            return;
          case 5:
	        this.popup.mFunctionGridAdapter.setSelectedItem(-1);
	        this.popup.msgBillQQGridAdapter.setSelectedItem(2);
	        this.popup.pushView2Stack(this.popup.getQqGroupPageView());
	        return;
          }
        }
      }
}
