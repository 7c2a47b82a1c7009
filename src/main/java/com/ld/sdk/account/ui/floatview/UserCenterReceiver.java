/*
 * Answers each user-center broadcast by scheduling a RechargeTask on the main looper 400 ms later,
 * passing along the received intent and context.
 */
package com.ld.sdk.account.ui.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * 接收调起用户中心广播
 */
class UserCenterReceiver extends BroadcastReceiver{

    final FlyingBallService service;

    UserCenterReceiver(FlyingBallService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Each broadcast gets its own Handler and task, and nothing cancels a pending one, so two
        // quick broadcasts start two payments.
        new Handler(Looper.getMainLooper()).postDelayed(new RechargeTask(UserCenterReceiver.this, intent, context), 400);

    }

}
