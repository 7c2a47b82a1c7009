/*
 * Starts a payment for a number of coins read from a broadcast intent. It uses the current
 * session's user name and session id, together with the SDK's channel ids, game id and app secret.
 * With no session it stops after a toast. Otherwise it fills a payment info object and opens the
 * payment screen on the account manager's activity, with a RechargeCallback reporting the result.
 */
package com.ld.sdk.account.ui.floatview;

import android.content.Context;
import android.content.Intent;

import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.AccountManager;

class RechargeTask implements Runnable{

    final UserCenterReceiver receiver;
    final Intent intent;
    final Context context;

    RechargeTask(UserCenterReceiver receiver, Intent intent, Context context){
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;

    }

    @Override
    public void run() {
        // A missing ldbit extra falls back to 100, so the amount becomes "100" and the product
        // name is built from the same number.
        int ldbit = intent.getIntExtra("ldbit",100);
        AccountManager mAccountManager = AccountManager.getInstance();
        Session session = mAccountManager.getCurSession();
        // This check comes before any payment data is built, so no payment screen opens without a
        // session.
        if (session == null){
            LdToastUitl.ToastMessage(context,"登录信息错误");
            return;
        }
        String mChannelId = AccountApiImpl.getInstance().getChannelId();
        String mSubChannelId = AccountApiImpl.getInstance().getSunChannelId();
        String username = session.userName;
        String token = session.sessionId;
        LdPayInfo  ldPayInfo = new LdPayInfo();
        ldPayInfo.orderId = "88888888";
        ldPayInfo.amount = ldbit+"";
        ldPayInfo.productId = "12";
        ldPayInfo.productDesc = "充值雷币";
        ldPayInfo.productName = "充值"+ldbit+"个雷币";
        ldPayInfo.roleId = "-1";
        ldPayInfo.roleName = "雷电圈";
        ldPayInfo.serverId = "23";
        ldPayInfo.serverName = "阿里云";
        // The screen opens on the account manager's activity, not on the context the broadcast
        // delivered.
        LdSdkManger.showLdPayment( mAccountManager.getActivity(),AccountApiImpl.getInstance().getGameId(),mChannelId,mSubChannelId,
                LdSdkManger.getInstance().getAppSecret(),
                username,token,ldPayInfo,
                new RechargeCallback(this,mAccountManager));
    }
}
