package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.listener.RequestListener;

/**
 * Result of the SMS code request of the phone login: on success the get-code view counts down.
 */
class PhoneCodeRequestCallback implements RequestListener {
    final PhoneLoginView owner;
    final Dialog dialog;

    PhoneCodeRequestCallback(PhoneLoginView phoneLoginView, Dialog dialog) {
        owner = phoneLoginView;
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, String msg) {
        // The dialog is dismissed before either branch, so a failed request also releases the
        // form.
        dialog.dismiss();
        // Only code 1000 starts the countdown. Any other code only shows the message.
        if (code == 1000) {
            VerifyCodeHelper.showToastAndCountdown(owner.activity, msg, owner.getCodeView);
        } else {
            VerifyCodeHelper.showToast(owner.activity, msg);
        }
    }
}
