/*
 * Reacts to the agreement checkbox on the register page. It saves the checked state in
 * AccountManager, and when the box is checked while none of the three inputs has focus, it moves
 * focus to the confirm-password field.
 */
package com.ld.sdk.account.ui.stackview;

import android.widget.CompoundButton;

import com.ld.sdk.AccountManager;

class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterAccountView registerView;

    AgreementCheckedListener(RegisterAccountView registerAccountView) {
        this.registerView = registerAccountView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !registerView.usernameInput.isFocused() && !registerView.passwordInput.isFocused() && !registerView.confirmPasswordInput.isFocused()) {
            registerView.confirmPasswordInput.setFocusable(true);
            registerView.confirmPasswordInput.setFocusableInTouchMode(true);
            registerView.confirmPasswordInput.requestFocus();
        }
        // RegisterAccountView.syncAgreementCheck reads this state back to restore the box.
        AccountManager.getInstance().setInProgress(isChecked);
    }
}
