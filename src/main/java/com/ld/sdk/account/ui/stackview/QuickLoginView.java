package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

/**
 * The "entering game" page (a transparent loading view). Auto mode logs in with the saved session's
 * token; continue mode (after register, bind phone or the bind reminder) hands on the current
 * login, or logs in with the account just registered.
 */
public class QuickLoginView extends AccountViewBase {
    Activity activity;
    View.OnClickListener clickListener;
    private boolean continueMode;
    /** Bumped by every login and by cancel, so a cancelled login's late answer is dropped. */
    private int round;

    public QuickLoginView(Activity activity, boolean continueMode, View.OnClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.clickListener = clickListener;
        // A view built without continue mode runs in auto mode.
        setup(!continueMode, continueMode);
    }

    public void setup(boolean autoMode, boolean continueMode) {
        // Auto mode wins: continue mode holds only when autoMode is false.
        this.continueMode = continueMode && !autoMode;
        login();
    }

    public void login() {
        final int current = ++round;
        // In continue mode an existing login is passed on without a new request.
        if (continueMode && AccountApiImpl.getInstance().isLogin()) {
            handleLoginResult(activity, 0, 1000, loginMessage, AccountManager.getInstance().getCurSession(), clickListener);
            return;
        }
        LoginInfo loginInfo = new LoginInfo();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // Continue mode with a stored account logs in with its username and password. Otherwise
        // the saved session's token is used.
        if (continueMode && accountInfo != null) {
            loginInfo.loginmode = "username";
            loginInfo.username = accountInfo.userName;
            loginInfo.password = accountInfo.password;
        } else {
            Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
            if (session == null) {
                backToForm(); // nothing to log in with
                return;
            }
            loginInfo.loginmode = "auto";
            loginInfo.uid = session.sessionId;
            loginInfo.auth = session.loginInfo;
        }
        AccountApiImpl.getInstance().login(loginInfo, new LoginListener() {
            @Override
            public void callback(int code, String msg, Session session) {
                // Stale answers, and answers arriving while the activity finishes, are dropped,
                // except codes 2 and 3, which are always handled.
                if ((current != round || activity.isFinishing()) && code != 2 && code != 3) {
                    return;
                }
                // after register or bind the user already chose about the phone: no reminder
                int mode = continueMode || session == null || session.hasPhone ? 0 : 3;
                // When handleLoginResult returns false, the page goes back to the login form.
                if (!handleLoginResult(activity, mode, code, msg, session, clickListener)) {
                    backToForm();
                }
            }
        });
    }

    /** The login form, once this page is shown (a refused login may answer while the page is still being built). */
    private void backToForm() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sendAction(activity, 11, clickListener);
            }
        });
    }

    public void cancel() {
        // The round is bumped before cancelling, so an answer that still arrives is dropped unless
        // its code is 2 or 3.
        round++;
        AccountApiImpl.getInstance().cancelLogin();
    }
}
