package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * Forwards every click to the owner's handleClick, whichever view was clicked.
 */
class OwnerClickListener implements View.OnClickListener {
    final BindPhoneView owner;

    OwnerClickListener(BindPhoneView bindPhoneView) {
        owner = bindPhoneView;
    }

    public void onClick(View view) {
        owner.handleClick();
    }
}
