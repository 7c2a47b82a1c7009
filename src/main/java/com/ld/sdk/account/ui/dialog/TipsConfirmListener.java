/*
 * Confirm-button handler for GiftTipsDialog, attached in both modes; it reports true through
 * complete, which dismisses the dialog and fires the callback at most once.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class TipsConfirmListener implements View.OnClickListener {
    final GiftTipsDialog tipsDialog;

    TipsConfirmListener(GiftTipsDialog giftTipsDialog) {
        this.tipsDialog = giftTipsDialog;
    }

    @Override
    public void onClick(View v) {
        this.tipsDialog.complete(true);
    }
}
