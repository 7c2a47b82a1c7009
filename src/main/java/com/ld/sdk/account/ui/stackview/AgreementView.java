package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * The service-agreement page, opened by the 《服务协议》 links. Its back button returns to the page
 * whose link opened it: the register page or the login form.
 */
public class AgreementView extends AccountViewBase {
    private View backView;

    public AgreementView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_agreement");
        backView = ResourceUtil.findViewByName(activity, "agreement_back", rootView);
        backView.setOnClickListener(clickListener);
    }

    public void setup(Activity activity, View.OnClickListener clickListener, int senderViewId) {
        // The back tag depends on which link opened the page: 105 when the register page's link
        // was the sender, 11 for any other.
        backView.setTag(senderViewId == ResourceUtil.getResourceId(activity, "id", "register_user_show_agreement") ? 105 : 11);
        // setup may bring a different listener than the constructor did; the latest one is used.
        backView.setOnClickListener(clickListener);
    }
}
