/*
 * Handles the reply to a gift claim. Codes 4 and -2 only show the message as a toast and leave the
 * dialog open for another try. Every other code is passed to finishCallback with confirmed set to
 * true, which closes the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.common.util.LdToastUitl;

class ReceiveGiftResultListener implements ReceiveGiftCallback {
    final GiftVerifyPhoneDialog dialog;

    ReceiveGiftResultListener(GiftVerifyPhoneDialog giftVerifyPhoneDialog) {
        this.dialog = giftVerifyPhoneDialog;
    }

    @Override
    public void callback(int code, String message, String data) {
        if (code == 4 || code == -2) {
            LdToastUitl.ToastMessage(this.dialog.context, message);
        } else {
            this.dialog.finishCallback(true, code, message, data);
        }
    }
}
