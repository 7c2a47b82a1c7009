/*
 * Handles taps on the function grid: it selects the tapped cell, clears the selection in the
 * message grid and pushes the page for that position onto the popup's view stack.
 */
package com.ld.sdk;

import android.view.View;
import android.widget.AdapterView;

class FunctionGridItemClickListener implements AdapterView.OnItemClickListener {
	final UserCenterPopupWindow popup;

	FunctionGridItemClickListener(UserCenterPopupWindow popup) {this.popup = popup;}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only one cell across both grids stays highlighted; -1 clears the other grid's selection.
		this.popup.mFunctionGridAdapter.setSelectedItem(position);
		this.popup.msgBillQQGridAdapter.setSelectedItem(-1);

		// Positions 0 to 4 each open a fixed page; any other position only changes the selection.
		switch (position){
		default:
			break;
		case 0:
	        this.popup.pushView2Stack(this.popup.getGiftBagAccountView());
			break;
		case 1:
	        this.popup.pushView2Stack(this.popup.getCouponsAccountView());
			break;
		case 2:
	        this.popup.pushView2Stack(this.popup.getLDBitCharge());
	        break;
		case 3:
	        this.popup.pushView2Stack(this.popup.getVipPage());
	        break;
		case 4:
	        this.popup.pushView2Stack(this.popup.getAccountManagerView());
	        break;
		}
		
	}
}
