/*
 * Handles a tap on any message row: clears the list dialog's resultFlag, then dismisses it so
 * MsgDismissListener reports false.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.adapter.MsgItemListener;

class MsgItemClickListener implements MsgItemListener {
    final MsgListDialog dialog;

    MsgItemClickListener(MsgListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick() {
        this.dialog.resultFlag = false;
        this.dialog.dismissDialog();
    }
}
