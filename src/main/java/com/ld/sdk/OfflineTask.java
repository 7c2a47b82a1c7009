/*
 * Runs on the account manager's handler after the connection goes offline. It resets SDK state,
 * calls logoutPage with 88, and hides the float view if the activity is still running.
 */
package com.ld.sdk;

import com.ld.sdk.account.AccountApiImpl;

class OfflineTask implements Runnable{

    final OnlineStatusHandler statusHandler;

    OfflineTask(OnlineStatusHandler statusHandler)
    {
        this.statusHandler = statusHandler;
    }

    @Override
    public void run()
    {
        statusHandler.sdkImpl.resetState();
        AccountApiImpl.getInstance().logoutPage(88);
        if(statusHandler.sdkImpl.activity != null && !statusHandler.sdkImpl.activity.isFinishing())
        {
            LdSdkManger.getInstance().hideFlowView(statusHandler.sdkImpl.activity);
        }
    }
}
