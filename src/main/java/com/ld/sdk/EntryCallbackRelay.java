/*
 * Forwards a request's code and message unchanged to the caller's entry callback, and does nothing
 * when no callback was given.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.listener.RequestListener;

class EntryCallbackRelay implements RequestListener{

    final SdkImpl sdkImpl;
    final EntryCallback callBack;

    EntryCallbackRelay(SdkImpl sdkImpl, EntryCallback callBack)
    {
        this.sdkImpl = sdkImpl;
        this.callBack = callBack;
    }

    @Override
    public void callback(int code, String msg)
    {
        if(callBack != null)
        {
            callBack.callback(code, msg);
        }
    }
}
