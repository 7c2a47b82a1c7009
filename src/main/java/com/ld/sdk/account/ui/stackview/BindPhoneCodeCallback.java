/*
 * Handles the reply to a bind-phone verification code request. The progress dialog is closed first
 * in every case; code 1000 shows the message and starts the countdown on the owner's get-code
 * view, and any other code only shows the message as a toast.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class BindPhoneCodeCallback implements RequestListener {
    final Dialog dialog;
    final Activity activity;
    final BindPhoneView owner;

    BindPhoneCodeCallback(BindPhoneView bindPhoneView, Dialog dialog, Activity activity) {
        owner = bindPhoneView;
        this.dialog = dialog;
        this.activity = activity;
    }

    public void callback(int code, String msg) {
        dialog.dismiss();
        if (code == 1000) {
            VerifyCodeHelper.showToastAndCountdown(activity, msg, owner.getCodeView);
        } else {
            LdToastUitl.ToastMessage(activity, msg);
        }
    }
}
