/*
 * Callback fired when the user confirms in a dialog.
 */
package com.ld.sdk.account.ui.dialog;

public interface ConfirmListener {
    void onConfirm();
}
