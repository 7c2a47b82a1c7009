/*
 * A payment callback that shows a toast on the account manager's current activity, with the
 * success text or the failure text depending on the result code.
 */
package com.ld.sdk.account.ui.floatview;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.common.util.LdToastUitl;

class RechargeCallback implements PayCallback{

    final RechargeTask task;
    final AccountManager sdk;

    RechargeCallback(RechargeTask task,AccountManager sdk){
        this.task = task;
        this.sdk = sdk;
    }

    @Override
    public void callback(int code, String msg, String serialNumber, String ldbOrder, String payOrder) {
        // Only code 0 counts as success; any other value, negative values included, shows the
        // failure text.
        String text = code ==0?"充值成功" : "充值失败";
        LdToastUitl.ToastMessage(sdk.getActivity(),text);
    }
}
