/*
 * Adapts a LoginListener answer to PhoneLoginView.onLoginResult and adds the view's
 * progressDialog, read when the answer arrives, so the view can close the dialog it opened.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

/**
 * Forwards the phone login result together with the progress dialog.
 */
class PhoneLoginListener implements LoginListener {
    final PhoneLoginView owner;

    PhoneLoginListener(PhoneLoginView phoneLoginView) {
        owner = phoneLoginView;
    }

    @Override
    public void callback(int code, String message, Session session) {
        owner.onLoginResult(owner.progressDialog, code, message, session);
    }
}
