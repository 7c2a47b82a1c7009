/*
 * Handles the reply to one registration request and holds that request's dialog, stats id and
 * submitted account details.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.stat.StatManager;

class RegisterRequestListener implements RequestListener {
    final RegisterAccountView registerView;
    final Dialog progressDialog;
    final Activity activity;
    final int requestId;
    final AccountInfo accountInfo;

    RegisterRequestListener(RegisterAccountView registerAccountView, Dialog dialog, Activity activity, int requestId, AccountInfo accountInfo) {
        this.registerView = registerAccountView;
        this.progressDialog = dialog;
        this.activity = activity;
        this.requestId = requestId;
        this.accountInfo = accountInfo;
    }

    @Override
    public void callback(int errorCode, String errorMessage) {
        // Cleared first, so the user can try again after any outcome.
        registerView.registering = false;
        progressDialog.dismiss();
        // Only code 1000 ends the stats request with a null message; unlike login, code 3002
        // passes its message along here.
        StatManager.getInstance().endRequest(activity, requestId, errorCode == 1000 ? null : errorMessage);
        // Mode 1 is passed to handleResult. When it returns true, the submitted details go to
        // AccountManager and all three inputs are emptied.
        if (registerView.handleResult(activity, 1, errorCode, errorMessage, registerView.clickListener)) {
            AccountManager.getInstance().setAccountInfo(accountInfo);
            registerView.usernameInput.setText("");
            registerView.passwordInput.setText("");
            registerView.confirmPasswordInput.setText("");
        }
    }
}
