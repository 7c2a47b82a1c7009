/*
 * Decides what happens to a pending payment once real-name ID-card verification returns. Code 1
 * starts the payment using the SDK's stored game, channel and secret settings and the session's
 * user. Code 2 only shows a toast, and any other code fails the payment through the pay callback.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;

class IdCardVerifyHandler implements VerifyIdCardListener{

    final SdkImpl sdkImpl;
    final Activity activity;
    final LdPayInfo payInfo;
    final PayCallback payCallback;
    final Session session;

    IdCardVerifyHandler(SdkImpl sdkImpl, Activity activity, Session session, LdPayInfo payInfo, PayCallback payCallback)
    {
        this.sdkImpl = sdkImpl;
        this.activity = activity;
        this.session = session;
        this.payInfo = payInfo;
        this.payCallback = payCallback;
    }

    @Override
    public void callback(int code, String msg, boolean isAdult)
    {
        if(code == 1)
        {
            SdkImpl.startPay(activity, sdkImpl.gameId, sdkImpl.channel, sdkImpl.sunChannel, sdkImpl.appSecret, session.userName, session.sessionId, payInfo, payCallback);
        } else
        if(code == 2)
        {
            LdToastUitl.ToastMessage(activity, "\u5B9E\u540D\u4FE1\u606F\u9A8C\u8BC1\u4E2D\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5!");
        } else
        {
            // The pay callback receives 1005, the session id and two empty strings.
            payCallback.callback(1005, session.sessionId, "", "", "\u7528\u6237\u672a\u5b9e\u540d\u8ba4\u8bc1");
        }
    }
}
