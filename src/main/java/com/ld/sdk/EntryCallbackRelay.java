package com.ld.sdk;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.listener.RequestListener;

class EntryCallbackRelay implements RequestListener{

    final SdkImpl sdkImpl;
    final EntryCallback fCallBack;

    EntryCallbackRelay(SdkImpl sdkimpl, EntryCallback entrycallback)
    {
        sdkImpl = sdkimpl;
        fCallBack = entrycallback;
    }

    /**
     * A null callback is tolerated, so the result is simply dropped when no caller is listening.
     */
    @Override
    public void callback(int i, String s)
    {
        if(fCallBack != null)
        {
            fCallBack.callback(i, s);
        }
    }
}
