/*
 * Builds and shows a non-cancelable identity verification dialog over an activity, wiring the
 * submit button to a listener that sends the entered name and card number. The verification
 * callback sets the shared verified flag and closes the dialog. The dismiss listener then reads
 * that flag to decide whether to close again and fire the caller's click listener. All
 * construction happens in the constructor, and close only dismisses what it built.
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

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.ui.stackview.AccountViewBase;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

public class IdCardDialog extends AccountViewBase {
    private Dialog dialog;
    boolean verified = false;
    Activity activity;

    public IdCardDialog(final Activity activity, final int type, final int closeMode, final View.OnClickListener onClickListener, final BooleanResultCallback callback) {
        super(activity);
        this.activity = activity;
        // Either early return leaves the dialog field null, so nothing is shown and close later
        // does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (AccountManager.getInstance().getCurSession() == null) {
            LdToastUitl.ToastMessage(this.activity, "登录数据出错！");
            return;
        }
        final View contentView = LayoutInflater.from(this.activity).inflate(ResourceUtil.getResId(this.activity, "layout", "ld_login_verify_id_card"), null);
        final EditText nameInput = contentView.findViewById(ResourceUtil.getResId(this.activity, "id", "ld_login_account_verify_name"));
        final EditText idInput = contentView.findViewById(ResourceUtil.getResId(this.activity, "id", "ld_login_account_verify_id_card"));
        final Button button = contentView.findViewById(ResourceUtil.getResId(this.activity, "id", "ld_login_account_verify_submit"));
        button.setOnClickListener(new VerifySubmitClickListener(this, nameInput, idInput, button));
        this.dialog = new Dialog(activity, ResourceUtil.getResId(activity, "style", "package_code_dialog_shadow"));
        // Outside taps and back cannot dismiss it; only close does, reached through verification
        // or the optional close icon.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.dialog.setOnDismissListener(new IdCardDismissListener(this, callback, type, activity, onClickListener));
        // Only close mode 2 reveals the close icon; other values leave it as the layout defines
        // it.
        if (closeMode == 2) {
            final ImageView imageView = contentView.findViewById(ResourceUtil.getResId(this.activity, "id", "close_dialog_img"));
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new CloseClickListener(this));
        }
        this.dialog.show();
    }

    public void close() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
