/*
 * Relays the result of the init request to the game's callback, then starts statistics and closes
 * the timed request that init opened.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.stat.StatManager;

class InitRequestListener implements RequestListener {

    final SdkImpl owner;
    final InitCallBack callback;
    final Activity activity;
    final int requestId;

    InitRequestListener(SdkImpl sdk, InitCallBack initCallBack, Activity activity, int reqId) {
        owner = sdk;
        callback = initCallBack;
        this.activity = activity;
        requestId = reqId;
    }

    @Override
    public void callback(int code, String message) {
        // Only 1000 counts as success: the game gets 0 for it and 1 for any other code, with the
        // message passed through unchanged.
        if (code == 1000) {
            callback.callback(0, message);
        } else {
            callback.callback(1, message);
        }
        StatManager.getInstance().init(activity, AccountApiImpl.getInstance().getGameId(), !AccountManager.getInstance().isCloseBaidu());
        String error = null;
        // The request ends with no error on 1000 and with the server message as its error text
        // otherwise.
        if (code != 1000) {
            error = message;
        }
        StatManager.getInstance().endRequest(activity, requestId, error);
    }
}
