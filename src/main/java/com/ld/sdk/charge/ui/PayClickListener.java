/*
 * Starts payment when the pay button is tapped. It sends code 6 when a coupon covers the whole
 * price, and otherwise the method currently selected in the grid. Nothing happens while ChargeView
 * has no adapter.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.listener.ChargeViewListener;

class PayClickListener implements View.OnClickListener {
    final ChargeViewListener payListener;
    final ChargeView chargeView;

    PayClickListener(ChargeView chargeView, ChargeViewListener payListener) {
        this.chargeView = chargeView;
        this.payListener = payListener;
    }

    @Override
    public void onClick(View v) {
        if (chargeView.adapter != null) {
            if (chargeView.fullyPaidByCoupon) {
                payListener.onPayClick(6);
            } else {
                payListener.onPayClick(chargeView.adapter.getSelectedPayType());
            }
        }
    }
}
