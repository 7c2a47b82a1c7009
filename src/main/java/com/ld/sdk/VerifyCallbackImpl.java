/*
 * Continues a payment after the ID-card verification that PayCallbackWrapper started: code 1
 * restarts startPay with the saved arguments, code 2 shows a toast that verification is pending,
 * and any other code shows a failure toast.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.common.util.LdToastUitl;

class VerifyCallbackImpl implements VerifyIdCardListener {

    final PayCallbackWrapper wrapper;

    VerifyCallbackImpl(PayCallbackWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override 
    public void callback(int code, String birthday, boolean isAdult) {
        if (code == 1) {
            SdkImpl.startPay(wrapper.activity, wrapper.gameId, wrapper.channel, wrapper.sunChannel, wrapper.appSecret, wrapper.username, wrapper.uid, wrapper.payInfo, wrapper.callback);
        } else if (code == 2) {
            LdToastUitl.ToastMessage(wrapper.activity, "实名信息验证中，请稍后再试!");
        } else {
            LdToastUitl.ToastMessage(wrapper.activity, "验证未通过!");
        }
    }
}
