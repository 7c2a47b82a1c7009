/*
 * Opens contact with the service QQ number through CommonUtil.contactQq when the number line on
 * the login page is tapped. The number is fixed when LoginAccountView creates this listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.content.Context;
import android.view.View;

import com.ld.sdk.common.util.CommonUtil;

class ServiceQqClickListener implements View.OnClickListener {
    final LoginAccountView loginView;
    final Context context;
    final String serviceQq;

    ServiceQqClickListener(LoginAccountView loginAccountView, Context context, String qq) {
        this.loginView = loginAccountView;
        this.context = context;
        this.serviceQq = qq;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.contactQq(context, serviceQq);
    }
}
