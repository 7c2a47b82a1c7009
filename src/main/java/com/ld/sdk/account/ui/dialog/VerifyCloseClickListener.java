package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.account.api.VerifyIdCardListener;

/**
 * Close icon handler that reports a close before dismissing.
 */
class VerifyCloseClickListener implements View.OnClickListener {
    final IdCardVerifyDialog owner;
    final VerifyIdCardListener listener;

    VerifyCloseClickListener(IdCardVerifyDialog owner, VerifyIdCardListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Close is reported as code 3 with an empty card and not adult.
        listener.callback(3, "", false);
        owner.close();
    }
}
