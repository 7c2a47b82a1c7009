/*
 * Forwards AccountManager's login result to LoginAccountView.onLoginResult. It reads
 * progressDialog at callback time, so the dialog from the latest login call is the one dismissed.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class LoginCallbackListener implements LoginListener {
    final LoginAccountView loginView;

    LoginCallbackListener(LoginAccountView loginAccountView) {
        this.loginView = loginAccountView;
    }

    @Override
    public void callback(int code, String message, Session session) {
        loginView.onLoginResult(loginView.progressDialog, code, message, session);
    }
}
