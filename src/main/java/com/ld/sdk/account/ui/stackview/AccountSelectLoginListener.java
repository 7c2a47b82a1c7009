/*
 * Handles the result of a saved-account login. It dismisses the progress dialog, ends the stats
 * request opened by loginWithAccount, and passes the outcome to the view's handleLoginResult. If
 * that call returns false, it goes back to the previous page.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.stat.StatManager;

class AccountSelectLoginListener implements LoginListener {
    final AccountSelectView selectView;

    AccountSelectLoginListener(AccountSelectView accountSelectView) {
        this.selectView = accountSelectView;
    }

    @Override
    public void callback(int errorCode, String errorMessage, Session session) {
        if (this.selectView.progressDialog != null) {
            this.selectView.progressDialog.dismiss();
        }
        // Codes 1000 and 3002 end the request with a null message; any other code passes
        // errorMessage along.
        StatManager.getInstance().endRequest(this.selectView.activity, this.selectView.loginRequestId, errorCode != 1000 && errorCode != 3002 ? errorMessage : null);
        int mode = 0;
        if (session != null) {
            // A session without a bound phone gives mode 3; a bound phone or a null session gives
            // mode 0.
            mode = session.hasPhone ? 0 : 3;
        } else {
            mode = 0;
        }

        // when the result is not handled, go back to the previous page
        if (!this.selectView.handleLoginResult(selectView.activity, mode, errorCode, errorMessage, session, this.selectView.clickListener)) {
            this.selectView.performBackClick();
        }

    }
}
