/*
 * Starts registration when Enter is pressed in any of the three register inputs.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterAccountView registerView;

    RegisterEditorActionListener(RegisterAccountView registerAccountView) {
        this.registerView = registerAccountView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a key-down Enter event with a live, non-finishing activity calls register. False is
        // returned either way, so the event is never marked as consumed.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && registerView.activity != null && !registerView.activity.isFinishing() && event.getAction() == KeyEvent.ACTION_DOWN) {
            registerView.register(registerView.activity);
            return false;
        }
        return false;
    }
}
