package com.ld.sdk.account.ui.stackview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the username input; typing needs no reaction (the focus listener keeps the cursor at the
 * end).
 */
class UsernameTextWatcher implements TextWatcher {
    final LoginAccountView loginView;

    UsernameTextWatcher(LoginAccountView loginAccountView) {
        this.loginView = loginAccountView;
    }

    /**
     * All three callbacks are empty, so attaching this watcher leaves the username field and its
     * text unchanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
