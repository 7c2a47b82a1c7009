/*
 * Runs when SDK initialization finishes during a login request. It closes the waiting dialog, then
 * either opens the user login screen on code 1000 or reports code 1 with null session fields to
 * the login callback.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.listener.RequestListener;

class InitLoginHandler implements RequestListener{

    final SdkImpl sdkImpl;
    final Activity activity;
    final LoginCallBack callBack;
    final Dialog dialog;
    final boolean landscape;

    InitLoginHandler(SdkImpl sdkImpl, Dialog dialog, Activity activity, boolean landscape, LoginCallBack callBack)
    {
        this.sdkImpl = sdkImpl;
        this.dialog = dialog;
        this.activity = activity;
        this.landscape = landscape;
        this.callBack = callBack;
    }

    @Override
    public void callback(int code, String msg)
    {
        // Dismissed before either branch runs, so the dialog is closed whatever init returns.
        dialog.dismiss();
        if(code == 1000)
        {
            sdkImpl.openUserLogin(activity, landscape, callBack);
            return;
        } else
        {
            callBack.callback(1, null, null, null, "\u521D\u59CB\u5316\u5F02\u5E38, \u65E0\u6CD5\u767B\u9646");
            return;
        }
    }
}
