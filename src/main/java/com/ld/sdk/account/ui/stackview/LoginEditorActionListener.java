/*
 * Starts a login when Enter is pressed in the username or password field.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginAccountView loginView;

    LoginEditorActionListener(LoginAccountView loginAccountView) {
        this.loginView = loginAccountView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a key-down Enter event with a live, non-finishing activity calls login, and a null
        // event does nothing. False is returned in both cases, so the event is never marked as
        // consumed.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && loginView.activity != null && !loginView.activity.isFinishing() && event.getAction() == KeyEvent.ACTION_DOWN) {
            loginView.login(loginView.activity);
            return false;
        }
        return false;
    }
}
