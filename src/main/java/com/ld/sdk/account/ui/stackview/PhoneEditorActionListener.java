package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Only the Enter key-down event with a live activity starts a phone login. It always returns false.
 */
class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    final PhoneLoginView owner;

    PhoneEditorActionListener(PhoneLoginView phoneLoginView) {
        owner = phoneLoginView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Null events, which come from IME actions, are ignored. The key-down check keeps one
        // Enter press from logging in twice.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && owner.activity != null && !owner.activity.isFinishing() && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.login(owner.activity);
        }
        // Returning false leaves the event to the default handling.
        return false;
    }
}
