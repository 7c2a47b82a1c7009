/*
 * Consumes every back key event for a dialog, so back cannot dismiss it; other keys return false
 * and get normal handling.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final MessageDialog owner;

    BackKeyListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
