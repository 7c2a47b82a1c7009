/*
 * Passes a tap on the start-game button to CompleteAccountView.handleStartClick, together with the
 * tapped view and the activity fixed at construction.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/**
 * The start-game button of the account-complete page.
 */
class StartGameClickListener implements View.OnClickListener {
    final CompleteAccountView owner;
    final Activity activity;

    StartGameClickListener(CompleteAccountView completeAccountView, Activity activity) {
        owner = completeAccountView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        owner.handleStartClick(activity, v);
    }
}
