/*
 * Runs when the identity dialog goes away. It always reports true to the optional callback. Then,
 * if verification succeeded, it closes the dialog, and for type 1 it also forwards a synthetic
 * click to the caller's listener.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

class IdCardDismissListener implements DialogInterface.OnDismissListener {
    final IdCardDialog owner;
    final BooleanResultCallback callback;
    final int type;
    final Activity activity;
    final View.OnClickListener listener;

    IdCardDismissListener(IdCardDialog owner, BooleanResultCallback callback, int type, Activity activity, View.OnClickListener listener) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onResult(true);
        }
        if (owner.verified) {
            if (type == 1) {
                // A throwaway view tagged 80 is clicked, so the caller's listener receives an
                // ordinary click carrying that tag.
                View fakeView = new View(activity);
                fakeView.setTag(80);
                fakeView.setOnClickListener(listener);
                fakeView.performClick();
            }
            owner.close();
        }
    }
}
