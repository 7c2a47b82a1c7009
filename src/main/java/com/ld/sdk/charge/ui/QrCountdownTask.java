/*
 * One tick of the QR countdown: it decrements the shared static count, updates the text and posts
 * itself again one second later, unless the view is paused. At zero it resets the count, shows the
 * expired overlay and reports code 107 to the host, without rescheduling.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.listener.ChargeViewListener;

class QrCountdownTask implements Runnable {

    final ChargeViewListener payListener;
    final QrCodeView qrView;

    QrCountdownTask(QrCodeView qrView, ChargeViewListener payListener) {
        this.qrView = qrView;
        this.payListener = payListener;
    }

    @Override
    public void run() {
        --QrCodeView.countdownLeft;
        if (QrCodeView.countdownLeft <= 0) {
            QrCodeView.countdownLeft = QrCodeView.countdownTotal;
            qrView.timeOutText.setText("支付二维码过期");
            qrView.overdueLayout.setVisibility(View.VISIBLE);
            payListener.onItemClick(107); //支付二维码 过期
        } else {
            qrView.timeOutText.setText("本次支付将于 " + QrCodeView.countdownLeft + " 秒后关闭");
            if (qrView.countdownPaused) {
                qrView.countdownPaused = false;
            } else {
                qrView.timeOutText.postDelayed(qrView.countdownTask, 1000);
            }
        }
    }
}
