package com.ld.sdk.account.ui.stackview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the phone input; typing needs no reaction (the focus listener keeps the cursor at the
 * end).
 */
class PhoneNumberWatcher implements TextWatcher {
    final PhoneLoginView owner;

    PhoneNumberWatcher(PhoneLoginView phoneLoginView) {
        owner = phoneLoginView;
    }

    /**
     * beforeTextChanged, onTextChanged and afterTextChanged are all empty, so attaching this
     * watcher changes nothing in the phone field.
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
