/*
 * Handles the identity dialog's verification reply. Codes 1 and 2 set its verified flag, show a
 * toast and close it, which fires its dismiss listener. Other codes show the message in a toast
 * and keep the dialog open.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class VerifyCallback implements RequestListener {
    final VerifySubmitClickListener owner;

    VerifyCallback(VerifySubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void callback(int code, String message) {
        owner.submitButton.setText("验证");
        if (code == 1 || code == 2) {
            owner.owner.verified = true;
            LdToastUitl.ToastMessage(owner.owner.activity, code == 1 ? "实名认证成功" : "实名信息验证中");
            owner.owner.close();
        } else {
            LdToastUitl.ToastMessage(owner.owner.activity, message);
        }
    }
}
