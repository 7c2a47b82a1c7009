/*
 * Shows a non-cancelable dialog that collects a real name and an ID card number and submits them
 * through the account API, reporting results to a VerifyIdCardListener. It first closes any dialog
 * the SDK manager holds. The submit and close listeners share this object and end it through
 * close, which does nothing when the constructor returned early.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.common.util.ResourceUtil;

public class IdCardVerifyDialog {
    private Dialog dialog;

    public IdCardVerifyDialog(Activity activity, VerifyIdCardListener listener, boolean hideClose) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LdSdkManger.getInstance().closeDialog();
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtil.getResId(activity, "layout", "ld_login_verify_id_card"), null);
        EditText nameInput = ResourceUtil.findViewByName(activity, "ld_login_account_verify_name", view);
        EditText idInput = ResourceUtil.findViewByName(activity, "ld_login_account_verify_id_card", view);
        Button button = ResourceUtil.findViewByName(activity, "ld_login_account_verify_submit", view);
        button.setOnClickListener(new VerifyClickListener(this, nameInput, idInput, button, listener, activity));
        this.dialog = new Dialog(activity, ResourceUtil.getResId(activity, "style", "package_code_dialog_shadow"));
        // With outside taps and back disabled, the close icon or a verification result is the only
        // way out.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageView = ResourceUtil.findViewByName(activity, "close_dialog_img", view);
        // hideClose only controls visibility. The click listener is attached either way, and it
        // reports a cancel code of 3 before closing.
        if (hideClose) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setOnClickListener(new VerifyCloseClickListener(this, listener));
        this.dialog.show();
    }

    public void close() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
