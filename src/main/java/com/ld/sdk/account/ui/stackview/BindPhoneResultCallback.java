/*
 * Handles the reply to a bind-phone submit. It closes the progress dialog, and on code 1000 it
 * navigates by building a throwaway View with an action tag, giving it the owner's shared click
 * listener and calling performClick. The message is shown afterwards for every code.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.listener.RequestListener;

class BindPhoneResultCallback implements RequestListener {
    final Dialog dialog;
    final BindPhoneView owner;

    BindPhoneResultCallback(BindPhoneView bindPhoneView, Dialog dialog) {
        owner = bindPhoneView;
        this.dialog = dialog;
    }

    public void callback(int code, String msg) {
        dialog.dismiss();
        if (code == 1000) {
            // Actions 1, 50 and 106 all become tag 80, and action 43 becomes tag 60. After those,
            // fromLogin is checked before forwarding; any other action is forwarded as its own tag
            // unless it is 0 or jumps are disabled.
            if (owner.nextAction == 1 || owner.nextAction == 50 || owner.nextAction == 106) {
                View view = new View(owner.activity);
                view.setTag(80);
                view.setOnClickListener(owner.clickListener);
                view.performClick();
            } else if (owner.nextAction == 43) {
                View view = new View(owner.activity);
                view.setTag(60);
                view.setOnClickListener(owner.clickListener);
                view.performClick();
            } else if (owner.fromLogin) {
                VerifyCodeHelper.handleLoginFailure(owner.activity, code, msg);
            } else if (!(owner.nextAction == 0 || owner.jumpDisabled)) {
                View view = new View(owner.activity);
                view.setTag(owner.nextAction);
                view.setOnClickListener(owner.clickListener);
                view.performClick();
            }
        }
        VerifyCodeHelper.showMessage(owner.activity, msg);
    }
}
