/*
 * Forwards any click on its view to the owning BindPhoneView's handleClick, whichever view was
 * clicked.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class BindPhoneSkipListener implements View.OnClickListener {
    final BindPhoneView owner;

    BindPhoneSkipListener(BindPhoneView bindPhoneView) {
        owner = bindPhoneView;
    }

    public void onClick(View view) {
        owner.handleClick();
    }
}
