/*
 * Shows a spinner layout at once; back presses and outside taps cannot close it, so the caller
 * must keep the instance and dismiss it.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * 加载中，创建即显示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, ResourceUtil.getResourceId(activity, "style", "kkk_gift_dialog"));
        setContentView(ResourceUtil.getResourceId(activity, "layout", "ld_dialog_loading"));
        setCancelable(false);
        show();
    }
}
