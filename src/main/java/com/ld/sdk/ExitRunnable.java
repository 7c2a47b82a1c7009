/*
 * Runnable that defers showing the exit dialog: it keeps an SDK instance, an activity and a
 * callback, and passes the last two to showExitDialog when run.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.ExitCallBack;

class ExitRunnable implements Runnable {
    final SdkImpl owner;
    final Activity activity;
    final ExitCallBack callback;

    ExitRunnable(SdkImpl sdk, Activity activity, ExitCallBack callBack) {
        owner = sdk;
        this.activity = activity;
        callback = callBack;
    }

    @Override 
    public void run() {
        owner.showExitDialog(activity, callback);
    }
}
