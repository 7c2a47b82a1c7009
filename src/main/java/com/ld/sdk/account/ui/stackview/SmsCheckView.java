package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * SMS check after a login answered 3004: the phone login form, filled with the account's phone.
 * Logging in with that phone and its SMS code completes the login.
 */
public class SmsCheckView extends PhoneLoginView {

    public SmsCheckView(Activity activity, View.OnClickListener clickListener) {
        super(activity, clickListener);
    }

    /**
     * @param phoneBound the phone was bound just now (tag 60), so it is kept as it is
     * @param clearCode  empty the code field
     */
    public void setup(boolean phoneBound, boolean clearCode) {
        // The phone goes into the inherited username field, and the SMS code into the inherited
        // passwordField.
        EditText phoneField = ResourceUtil.findViewByName(activity, "login_account_username", rootView);
        Session session = AccountManager.getInstance().getCurSession();
        // A missing session leaves the phone field empty.
        phoneField.setText(session == null ? "" : session.mobile);
        // The field stays editable unless the phone was bound just now.
        phoneField.setEnabled(!phoneBound);
        if (clearCode) {
            passwordField.setText("");
        }
    }
}
