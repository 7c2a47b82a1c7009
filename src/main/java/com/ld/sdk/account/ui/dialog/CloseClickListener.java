/*
 * Closes the identity dialog when its close icon is tapped, through the dialog's null-checked
 * close method.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final IdCardDialog owner;

    CloseClickListener(IdCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.close();
    }
}
