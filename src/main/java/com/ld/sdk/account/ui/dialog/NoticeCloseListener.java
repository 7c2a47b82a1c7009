package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * Click handler that only dismisses the NoticeDialog it was built with.
 */
class NoticeCloseListener implements View.OnClickListener {
    final NoticeDialog dialog;

    NoticeCloseListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
