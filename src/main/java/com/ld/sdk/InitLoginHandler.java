package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.listener.RequestListener;

class InitLoginHandler implements RequestListener{

    final SdkImpl sdkImpl;
    final Activity fActivity;
    final LoginCallBack fCallBack;
    final Dialog fDialog;
    final boolean fLandScape;

    InitLoginHandler(SdkImpl sdkimpl, Dialog dialog, Activity activity, boolean flag, LoginCallBack logincallback)
    {
        sdkImpl = sdkimpl;
        fDialog = dialog;
        fActivity = activity;
        fLandScape = flag;
        fCallBack = logincallback;
    }

    /**
     * The progress dialog is dismissed first, whatever the outcome.
     */
    @Override
    public void callback(int i, String s)
    {
        fDialog.dismiss();
        // Only 1000 counts as a successful init and opens the login UI; any other code fails the
        // login with code 1 and null session fields.
        if(i == 1000)
        {
            sdkImpl.openUserLogin(fActivity, fLandScape, fCallBack);
            return;
        } else
        {
            fCallBack.callback(1, null, null, null, "\u521D\u59CB\u5316\u5F02\u5E38, \u65E0\u6CD5\u767B\u9646");
            return;
        }
    }
}
