package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class LoginResultHandler2 implements LoginListener{

    final SdkImpl sdkImpl;
    final Activity fActivity;
    final LoginCallBack fCallBack;

    LoginResultHandler2(SdkImpl sdkimpl, LoginCallBack logincallback, Activity activity)
    {
        sdkImpl = sdkimpl;
        fCallBack = logincallback;
        fActivity = activity;
    }

    /**
     * Unlike LoginSessionHandler, codes are forwarded unmapped and keep-alive is not started. A
     * null callback drops the result.
     */
    @Override
    public void callback(int i, String s, Session session)
    {
        if(fCallBack != null)
        {
            if(i == 1001 || i == 1002 || i == 1003 || i == 1004 || i == 3 || i == 2)
            {
                fCallBack.callback(i, "", "", "", s);
                return;
            }
            // The login info is saved and the float window shown only when a session comes back.
            if(session != null)
            {
                sdkImpl.saveLoginInfo(fActivity, i, session.userName);
                sdkImpl.showFloatWindow(fActivity, true);
                fCallBack.callback(i, session.sessionId, session.timestamp, session.sign, s);
                return;
            } else
            {
                fCallBack.callback(i, "", "", "", s);
                return;
            }
        } else
        {
            return;
        }
    }
}
