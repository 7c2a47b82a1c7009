/*
 * Handles the result of a silent login with the same status-code rules as the interactive login
 * handler. It passes the raw code to the game without mapping it and does not start keep-alive.
 * Without a callback, the result is dropped.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class SilentLoginHandler implements LoginListener{

    final SdkImpl sdkImpl;
    final Activity activity;
    final LoginCallBack callBack;

    SilentLoginHandler(SdkImpl sdkImpl, LoginCallBack callBack, Activity activity)
    {
        this.sdkImpl = sdkImpl;
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Session session)
    {
        if(callBack != null)
        {
            if(code == 1001 || code == 1002 || code == 1003 || code == 1004 || code == 3 || code == 2)
            {
                callBack.callback(code, "", "", "", msg);
                return;
            }
            if(session != null)
            {
                // The login is saved and the float window shown for any unlisted code, as long as
                // a session came back.
                sdkImpl.saveLoginInfo(activity, code, session.userName);
                sdkImpl.showFloatWindow(activity, true);
                callBack.callback(code, session.sessionId, session.timestamp, session.sign, msg);
                return;
            } else
            {
                callBack.callback(code, "", "", "", msg);
                return;
            }
        } else
        {
            return;
        }
    }
}
