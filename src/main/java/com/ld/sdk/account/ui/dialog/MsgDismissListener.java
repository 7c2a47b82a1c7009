/*
 * Forwards the dismissal of a MsgListDialog to a BooleanResultCallback with the owner's resultFlag
 * as read at that moment, so an item tap that cleared the flag reports false; a null callback is
 * ignored.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class MsgDismissListener implements DialogInterface.OnDismissListener {
    final BooleanResultCallback callback;
    final MsgListDialog owner;

    MsgDismissListener(MsgListDialog msgListDialog, BooleanResultCallback booleanResultCallback) {
        this.owner = msgListDialog;
        this.callback = booleanResultCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.callback != null) {
            this.callback.onResult(this.owner.resultFlag);
        }
    }
}
