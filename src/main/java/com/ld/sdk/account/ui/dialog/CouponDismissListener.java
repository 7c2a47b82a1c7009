/*
 * Turns a CouponDialog dismissal into one BooleanResultCallback call with the owner's resultFlag,
 * and ignores a null callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

/**
 * for dismiss callback
 * 关闭回调
 * 
 */
class CouponDismissListener implements DialogInterface.OnDismissListener {
    final CouponDialog owner;
    final BooleanResultCallback callback;

    CouponDismissListener(CouponDialog couponDialog, BooleanResultCallback booleanResultCallback) {
        this.owner = couponDialog;
        this.callback = booleanResultCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.callback != null) {
            // The flag is read at dismissal, not at construction, so a change onClick makes before
            // closing is what gets reported.
            this.callback.onResult(this.owner.resultFlag);
        }
    }
}
