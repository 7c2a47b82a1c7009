/*
 * Handles the result of an interactive login. Listed status codes go straight to the game with
 * empty session fields. With a session, the code is mapped, the login is saved, the float window
 * is shown, and the game receives the session id, timestamp and sign. Keep-alive then starts with
 * the SDK's push and online listeners.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class LoginSessionHandler implements LoginListener{

    final SdkImpl sdkImpl;
    final Activity activity;
    final LoginCallBack callBack;

    LoginSessionHandler(SdkImpl sdkImpl, LoginCallBack callBack, Activity activity)
    {
        this.sdkImpl = sdkImpl;
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    public void callback(int loginCode, String msg, Session session)
    {
        // These codes are forwarded as they are, even if a session came back.
        if(loginCode == 1001 || loginCode == 1002 || loginCode == 1003 || loginCode == 1004 || loginCode == 3 || loginCode == 2)
        {
            callBack.callback(loginCode, "", "", "", msg);
            return;
        }
        if(session != null)
        {
            // 1000 and 3002 are reported as success (0), other codes above 1000 as failure (1)
            int code = loginCode;
            // For example, 1005 becomes 1, while 0 or any other code up to 1000 except 1000 itself
            // passes through unchanged.
            if(loginCode == 1000 || loginCode == 3002)
            {
                code = 0;
            } else
            if(loginCode > 1000)
            {
                code = 1;
            }
            // saveLoginInfo receives the raw loginCode, not the mapped code.
            sdkImpl.saveLoginInfo(activity, loginCode, session.userName);
            sdkImpl.showFloatWindow(activity, true);
            callBack.callback(code, session.sessionId, session.timestamp, session.sign, msg);
            // Keep-alive starts only on the session branch, and only after the game's callback has
            // returned.
            AccountApiImpl.getInstance().startKeepAlive(sdkImpl.pushListener, sdkImpl.onlineListener);
            return;
        } else
        {
            callBack.callback(loginCode, "", "", "", msg);
            return;
        }
    }
}
