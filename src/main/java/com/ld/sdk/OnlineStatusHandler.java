/*
 * Listens for connection changes. An offline event posts an OfflineTask to the account manager's
 * handler so cleanup runs there, while an online event only prints a message to standard output.
 */
package com.ld.sdk;

import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;

class OnlineStatusHandler implements OnlineEventListener{

    final SdkImpl sdkImpl;

    OnlineStatusHandler(SdkImpl sdkImpl)
    {
        this.sdkImpl = sdkImpl;
    }

    @Override
    public void outlineEvent(OnlineEvent event)
    {
        AccountManager.getInstance().getHandler().post(new OfflineTask(this));
    }

    @Override
    public void onlineEvent(OnlineEvent event)
    {
        System.out.print("\u8FDE\u63A5\u6210\u529F");
    }
}
