/*
 * Forwards a tap on the QR refresh button to the host's onPayClick. It passes the pay type that
 * showPayType captured when it wired the button.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.listener.ChargeViewListener;

class QrRefreshClickListener implements View.OnClickListener {
    final ChargeViewListener payListener;
    final int payType;
    final QrCodeView qrView;

    QrRefreshClickListener(QrCodeView qrView, ChargeViewListener payListener, int payType) {
        this.qrView = qrView;
        this.payListener = payListener;
        this.payType = payType;
    }

    @Override
    public void onClick(View v) {
        payListener.onPayClick(payType);
    }
}
