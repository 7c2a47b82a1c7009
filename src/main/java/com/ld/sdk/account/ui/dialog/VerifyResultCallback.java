/*
 * Turns the verification reply into a call on the caller's listener. Code 1 passes the masked card
 * number and the session's adult flag, code 2 reports pending, and both close the dialog; other
 * codes only show the message in a toast.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;

class VerifyResultCallback implements RequestListener {
    final VerifyClickListener owner;
    final AccountInfo info;

    VerifyResultCallback(VerifyClickListener owner, AccountInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void callback(int code, String message) {
        if (code == 1) {
            owner.submitButton.setText("成功");
            String maskedCard = CommonUtil.maskIdCard(info.card);
            Session curSession = AccountApiImpl.getInstance().getCurSession();
            // With no current session, the user counts as not adult.
            boolean isAdult = curSession != null && curSession.isAdult;
            owner.listener.callback(code, maskedCard, isAdult);
            LdToastUitl.ToastMessage(owner.activity, "实名认证成功");
            owner.owner.close();
        } else if (code == 2) {
            owner.listener.callback(code, "", false);
            LdToastUitl.ToastMessage(owner.activity, "实名信息认证中，请稍后再试");
            owner.owner.close();
        } else {
            LdToastUitl.ToastMessage(owner.activity, message);
        }
        // Runs on every path, so a failed attempt leaves the button ready for another try.
        owner.submitButton.setText("确定");
    }
}
