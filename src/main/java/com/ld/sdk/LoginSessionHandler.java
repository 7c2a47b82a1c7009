package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class LoginSessionHandler implements LoginListener{

    final SdkImpl sdkImpl;
    final Activity fActivity;
    final LoginCallBack fCallBack;

    LoginSessionHandler(SdkImpl sdkimpl, LoginCallBack logincallback, Activity activity)
    {
        sdkImpl = sdkimpl;
        fCallBack = logincallback;
        fActivity = activity;
    }

    /**
     * These codes are passed through unchanged with empty session fields, even when a session is
     * present.
     */
    @Override
    public void callback(int i, String s, Session session)
    {
        if(i == 1001 || i == 1002 || i == 1003 || i == 1004 || i == 3 || i == 2)
        {
            fCallBack.callback(i, "", "", "", s);
            return;
        }
        if(session != null)
        {
            // 1000 and 3002 are reported as success (0), other codes above 1000 as failure (1)
            int code = i;
            // Example: 3002 becomes 0, 1005 becomes 1, and codes up to 1000 other than 1000 itself
            // pass unchanged.
            if(i == 1000 || i == 3002)
            {
                code = 0;
            } else
            if(i > 1000)
            {
                code = 1;
            }
            // The raw code is saved, not the mapped one. The float window is shown before the game
            // is told about the login.
            sdkImpl.saveLoginInfo(fActivity, i, session.userName);
            sdkImpl.showFloatWindow(fActivity, true);
            fCallBack.callback(code, session.sessionId, session.timestamp, session.sign, s);
            // Keep-alive starts only after a login with a session, so push and online events come
            // only for sessions.
            AccountApiImpl.getInstance().startKeepAlive(sdkImpl.pushListener, sdkImpl.onlineListener);
            return;
        } else
        {
            // Without a session the raw code is forwarded, so no mapping to 0 or 1 happens.
            fCallBack.callback(i, "", "", "", s);
            return;
        }
    }
}
