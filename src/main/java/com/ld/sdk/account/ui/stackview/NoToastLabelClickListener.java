/*
 * Makes the label beside the no-reminder checkbox act as part of it: a tap flips the checkbox held
 * by the CompleteAccountView given at construction.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * Tapping the "no reminder" label toggles its checkbox.
 */
class NoToastLabelClickListener implements View.OnClickListener {
    final CompleteAccountView owner;

    NoToastLabelClickListener(CompleteAccountView completeAccountView) {
        owner = completeAccountView;
    }

    @Override
    public void onClick(View v) {
        owner.noToastBox.setChecked(!owner.noToastBox.isChecked());
    }
}
