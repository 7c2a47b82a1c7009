/*
 * Dismisses the message dialog when its close icon is tapped; the dialog hides that icon by
 * default.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MessageDialog owner;

    DismissClickListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
