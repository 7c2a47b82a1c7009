/*
 * Button listener that closes its dialog and then runs the callback's onConfirm; with a null
 * callback it only dismisses.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ActionCallback callback;
    final ChargeDialog dialog;

    DismissClickListener(ChargeDialog dialog, ActionCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
