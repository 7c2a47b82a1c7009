/*
 * Handles taps on the message grid the same way the function grid handler does: it clears the
 * function grid's selection, selects the tapped cell and pushes the page for positions 0 to 2.
 * Other positions only change the selection.
 */
package com.ld.sdk;

import android.view.View;
import android.widget.AdapterView;

class MsgGridItemClickListener implements AdapterView.OnItemClickListener {
	final UserCenterPopupWindow popup;

	MsgGridItemClickListener(UserCenterPopupWindow popup) {this.popup = popup;}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.popup.mFunctionGridAdapter.setSelectedItem(-1);
		this.popup.msgBillQQGridAdapter.setSelectedItem(position);
		switch (position){
		default:
			break;
		case 0:
	        this.popup.pushView2Stack(this.popup.getMsgView());
			break;
		case 1:
	        this.popup.pushView2Stack(this.popup.getOrdersAccountView());
			break;
		case 2:
	        this.popup.pushView2Stack(this.popup.getQqGroupPageView());
	        break;
		}
	}
}
