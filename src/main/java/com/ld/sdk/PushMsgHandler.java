/*
 * Receives push events. When an event has a body and the SDK activity is running, it posts a
 * PushMsgTask to the account manager's handler to show that event.
 */
package com.ld.sdk;

import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.common.util.LdToastUitl;

class PushMsgHandler implements PushMsgEventListener{

    final SdkImpl sdkImpl;

    PushMsgHandler(SdkImpl sdkImpl)
    {
        this.sdkImpl = sdkImpl;
    }

    @Override
    public void pushmsgEvent(PushMsgEvent event)
    {
        if(event != null && sdkImpl.activity != null && !sdkImpl.activity.isFinishing() && event.getMsgbody() != null)
        {
            AccountManager.getInstance().getHandler().post(new PushMsgTask(this, event));
        }
        // Shown for every event, including ones that were skipped above.
        LdToastUitl.ToastMessage(AccountManager.getInstance().getActivity(), "\u63A5\u6536\u901A\u77E5");
    }
}
