/*
 * Click handler for a MessageDialog. It dismisses the dialog first and then calls onConfirm on the
 * ConfirmListener if one was given. With a null listener the click only closes the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * for dismiss dialog and callback
 * 退出并回调
 */
final class DismissAndCallbackListener implements View.OnClickListener {
    final MessageDialog dialog;
    final ConfirmListener callback;

    DismissAndCallbackListener(MessageDialog messageDialog, ConfirmListener confirmListener) {
        this.dialog = messageDialog;
        this.callback = confirmListener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null)
            callback.onConfirm();
    }
}
