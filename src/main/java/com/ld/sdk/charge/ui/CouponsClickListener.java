/*
 * Forwards a tap on the coupon row to the host listener as item code 106. ChargeView attaches it
 * only when the game id is not 10086.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.listener.ChargeViewListener;

class CouponsClickListener implements View.OnClickListener {
    final ChargeViewListener payListener;
    final ChargeView chargeView;

    CouponsClickListener(ChargeView chargeView, ChargeViewListener payListener) {
        this.chargeView = chargeView;
        this.payListener = payListener;
    }

    @Override
    public void onClick(View v) {
        payListener.onItemClick(106);
    }
}
