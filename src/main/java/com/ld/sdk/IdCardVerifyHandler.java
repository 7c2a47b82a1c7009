package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;

class IdCardVerifyHandler implements VerifyIdCardListener{

    final SdkImpl sdkImpl;
    final Activity fActivity;
    final LdPayInfo fInfo;
    final PayCallback fPayCallback;
    final Session fSession;

    IdCardVerifyHandler(SdkImpl sdkimpl, Activity activity, Session session, LdPayInfo ldpayinfo, PayCallback paycallback)
    {
        sdkImpl = sdkimpl;
        fActivity = activity;
        fSession = session;
        fInfo = ldpayinfo;
        fPayCallback = paycallback;
    }

    /**
     * 1 continues to payment with the held session; 2 only shows a toast, so the pay callback is
     * not called; any other value fails the payment with 1005.
     */
    @Override
    public void callback(int i, String s, boolean flag)
    {
        if(i == 1)
        {
            SdkImpl.startPay(fActivity, sdkImpl.gameId, sdkImpl.channel, sdkImpl.sunChannel, sdkImpl.appSecret, fSession.userName, fSession.sessionId, fInfo, fPayCallback);
        } else
        if(i == 2)
        {
            LdToastUitl.ToastMessage(fActivity, "\u5B9E\u540D\u4FE1\u606F\u9A8C\u8BC1\u4E2D\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5!");
        } else
        {
            fPayCallback.callback(1005, fSession.sessionId, "", "", "\u7528\u6237\u672a\u5b9e\u540d\u8ba4\u8bc1");
        }
    }
}
