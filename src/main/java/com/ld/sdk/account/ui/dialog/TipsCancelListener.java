/*
 * Cancel-button handler for GiftTipsDialog; it reports false through complete, which also
 * dismisses the dialog and drops the callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class TipsCancelListener implements View.OnClickListener {
    final GiftTipsDialog tipsDialog;

    TipsCancelListener(GiftTipsDialog giftTipsDialog) {
        this.tipsDialog = giftTipsDialog;
    }

    @Override
    public void onClick(View v) {
        this.tipsDialog.complete(false);
    }
}
