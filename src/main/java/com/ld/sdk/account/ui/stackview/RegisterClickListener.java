/*
 * Sends a register-button tap to RegisterAccountView.register with the view's activity; the
 * registering flag drops repeated taps.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final RegisterAccountView registerView;

    RegisterClickListener(RegisterAccountView registerAccountView) {
        this.registerView = registerAccountView;
    }

    @Override
    public void onClick(View v) {
        registerView.register(registerView.activity);
    }
}
