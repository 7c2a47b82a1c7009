package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.listener.RequestListener;

class FindPasswordCallback implements RequestListener {
    final Activity activity;
    final Dialog dialog;
    final ForgetPasswordView owner;

    FindPasswordCallback(ForgetPasswordView forgetPasswordView, Dialog dialog, Activity activity) {
        owner = forgetPasswordView;
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * The back click happens only when checkResult passes and backView exists.
     */
    public void callback(int code, String msg) {
        dialog.dismiss();
        // In reset mode the activity finishes with the result whatever the outcome, before the
        // back click finishes it without one. The message is still shown afterwards.
        if (owner.resetMode) {
            LoginActivity.finishWithResult(activity, code, msg);
        }
        if (VerifyCodeHelper.checkResult(activity, code, msg) && owner.backView != null) {
            owner.backView.performClick();
        }
        VerifyCodeHelper.showMessage(activity, msg);
    }
}
