/*
 * Handles the reply to a GiftVerifyPhoneDialog code request by showing the server message as a
 * toast, whatever the code. The dialog and its countdown are left as they are.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class VerifyCodeRequestListener implements RequestListener {
    final GiftVerifyPhoneDialog dialog;

    VerifyCodeRequestListener(GiftVerifyPhoneDialog giftVerifyPhoneDialog) {
        this.dialog = giftVerifyPhoneDialog;
    }

    @Override
    public void callback(int code, String msg) {
        LdToastUitl.ToastMessage(this.dialog.context, msg);
    }
}
