/*
 * A reusable dialog with a title, content and an action button, styled and laid out from resources
 * looked up by name at runtime. initViews caches the child views in public fields, hides the close
 * icon and blocks back and outside taps, so the action button is the normal way out. The static
 * factories fill in the text and attach a listener that receives the dialog and the caller's
 * confirm listener.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialog extends Dialog {
    public TextView actionView;
    private LinearLayout actionLayout;
    private ImageView closeView;
    public TextView contentView;
    public TextView leftView;
    public TextView rightView;
    public TextView titleView;

    public MessageDialog(Context context) {
        // The style is looked up by name in the host package; getIdentifier returns 0 if it is
        // absent.
        super(context, context.getResources().getIdentifier("kkk_gift_dialog", "style", context.getPackageName()));
        initViews(context);
    }

    public void initViews(Context context) {
        // The content must be set before the findViewById calls, which would otherwise return
        // null.
        setContentView(context.getResources().getIdentifier("ld_base_dialog", "layout", context.getPackageName()));
        this.titleView = findViewById(context.getResources().getIdentifier("tv_title", "id", getContext().getPackageName()));
        this.contentView = findViewById(context.getResources().getIdentifier("tv_content", "id", getContext().getPackageName()));
        this.actionView = findViewById(context.getResources().getIdentifier("tv_action", "id", getContext().getPackageName()));
        this.closeView = findViewById(context.getResources().getIdentifier("iv_close", "id", getContext().getPackageName()));
        this.actionLayout = findViewById(context.getResources().getIdentifier("ll_action", "id", getContext().getPackageName()));
        this.leftView = findViewById(context.getResources().getIdentifier("tv_left", "id", getContext().getPackageName()));
        this.rightView = findViewById(context.getResources().getIdentifier("tv_right", "id", getContext().getPackageName()));
        // Hidden by default; callers that want it must make it visible, and tapping it then
        // dismisses the dialog.
        this.closeView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        // Back is consumed, so the dialog cannot be cancelled that way.
        setOnKeyListener(new BackKeyListener(this));
        this.closeView.setOnClickListener(new DismissClickListener(this));
    }

    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    public void setContentText(String content) {
        this.contentView.setText(content);
    }

    public void setActionText(String action) {
        this.actionView.setText(action);
    }

    public void setActionListener(View.OnClickListener onClickListener) {
        this.actionView.setOnClickListener(onClickListener);
    }

    public static MessageDialog createDialog(Activity activity, String title, String content, String action, ConfirmListener confirmListener) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setTitleText(title);
        messageDialog.setContentText(content);
        messageDialog.setActionText(action);
        messageDialog.setActionListener(new DismissAndCallbackListener(messageDialog, confirmListener));
        return messageDialog;
    }

    public static MessageDialog createPaymentFailedDialog(Activity activity, String content, ConfirmListener confirmListener) {
        // A payment failure is the generic dialog with a fixed title and confirm label.
        String title = "支付失败";
        String action = "确定";
        return createDialog(activity, title, content, action, confirmListener);
    }
}
