/*
 * Sends a login-button tap to LoginAccountView.login with the activity captured when the page was
 * built; the view's loggingIn flag drops repeated taps.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginAccountView loginView;
    final Activity activity;

    LoginButtonClickListener(LoginAccountView loginAccountView, Activity activity) {
        this.loginView = loginAccountView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        loginView.login(activity);
    }
}
