package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.listener.RequestListener;

class FindPasswordCodeCallback implements RequestListener {
    final Activity activity;
    final Dialog dialog;
    final ForgetPasswordView owner;

    FindPasswordCodeCallback(ForgetPasswordView forgetPasswordView, Dialog dialog2, Activity activity2) {
        owner = forgetPasswordView;
        dialog = dialog2;
        activity = activity2;
    }

    /**
     * Dismisses the dialog on every result.
     */
    public void callback(int i, String str) {
        dialog.dismiss();
        // On success (1000) the get-code view counts down. Otherwise only a toast is shown.
        if (i == 1000) {
            VerifyCodeHelper.showToastAndCountdown(activity, str, owner.getCodeView);
        } else {
            VerifyCodeHelper.showToast(activity, str);
        }
    }
}
