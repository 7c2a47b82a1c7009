/*
 * Forwards a tap on the coin top-up link to the host's onPayLdBit. It passes the coin shortfall
 * that ChargeView.updateBitState stored as the view's tag.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.listener.ChargeViewListener;

class LdBitClickListener implements View.OnClickListener {
    final ChargeViewListener payListener;
    final ChargeView chargeView;

    LdBitClickListener(ChargeView chargeView, ChargeViewListener payListener) {
        this.chargeView = chargeView;
        this.payListener = payListener;
    }

    @Override
    public void onClick(View v) {
        payListener.onPayLdBit((Integer) v.getTag());
    }
}
