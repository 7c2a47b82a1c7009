/*
 * Shows one pushed event in a new notice dialog bound to the SDK's activity; PushMsgHandler posts
 * it to the account manager's handler.
 */
package com.ld.sdk;

import com.brinonex.net.service.event.PushMsgEvent;
import com.ld.sdk.account.ui.dialog.NoticeDialog;

class PushMsgTask implements Runnable{

    final PushMsgHandler pushHandler;
    final PushMsgEvent event;

    PushMsgTask(PushMsgHandler pushHandler, PushMsgEvent event)
    {
        this.pushHandler = pushHandler;
        this.event = event;
    }

    @Override
    public void run()
    {
        (new NoticeDialog(pushHandler.sdkImpl.activity)).showNotice(event);
    }
}
