package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.brinonex.net.service.event.PushMsgEvent;
import com.ld.sdk.AccountManager;

/**
 * A tap on the notice picture closes the notice and opens the user centre's messages.
 */
class NoticeImageClickListener implements View.OnClickListener {
    final NoticeDialog dialog;
    final PushMsgEvent event;

    NoticeImageClickListener(NoticeDialog dialog, PushMsgEvent event) {
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        // Closes the notice first, then opens the user centre with 10000 as given.
        dialog.dismiss();
        AccountManager.getInstance().showUserCenter(10000);
    }
}
