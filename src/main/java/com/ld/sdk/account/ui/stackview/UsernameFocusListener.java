/*
 * When the watched field gains focus, calls the view's moveCursorToEnd; losing focus does nothing.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final AccountViewBase loginView;

    UsernameFocusListener(AccountViewBase loginAccountView) {
        this.loginView = loginAccountView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            loginView.moveCursorToEnd();
        }
    }
}
