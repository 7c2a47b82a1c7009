package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * Forwards every click to the owner's handleClick, whichever view was clicked.
 */
class OwnerClickListener implements View.OnClickListener {
    final ResetPasswordView owner;

    OwnerClickListener(ResetPasswordView resetPasswordView) {
        owner = resetPasswordView;
    }

    public void onClick(View view) {
        owner.handleClick();
    }
}
