/*
 * Handles the reply to a find-password code request. After the progress dialog closes, code 1000
 * shows the message and starts the countdown on the owner's get-code view; any other code only
 * shows a toast.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.listener.RequestListener;

class FindPasswordCodeCallback implements RequestListener {
    final Activity activity;
    final Dialog dialog;
    final ForgetPasswordView owner;

    FindPasswordCodeCallback(ForgetPasswordView forgetPasswordView, Dialog dialog, Activity activity) {
        owner = forgetPasswordView;
        this.dialog = dialog;
        this.activity = activity;
    }

    public void callback(int code, String msg) {
        dialog.dismiss();
        if (code == 1000) {
            VerifyCodeHelper.showToastAndCountdown(activity, msg, owner.getCodeView);
        } else {
            VerifyCodeHelper.showToast(activity, msg);
        }
    }
}
