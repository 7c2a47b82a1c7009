/*
 * When the VIP notice is dismissed, passes the owner's flag to the optional callback: true unless
 * the user chose to view privileges.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class VipDismissListener implements DialogInterface.OnDismissListener {
    final VipNoticeDialog owner;
    final BooleanResultCallback callback;

    VipDismissListener(VipNoticeDialog owner, BooleanResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onResult(owner.autoDismissed);
        }
    }
}
