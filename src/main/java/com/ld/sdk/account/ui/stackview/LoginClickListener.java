/*
 * Forwards clicks on the phone login button to PhoneLoginView.login, passing the activity captured
 * at construction and ignoring the clicked view.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final Activity activity;
    final PhoneLoginView owner;


    LoginClickListener(PhoneLoginView phoneLoginView, Activity activity) {
        owner = phoneLoginView;
        this.activity = activity;
    }

    public void onClick(View view) {
        owner.login(activity);
    }
}
