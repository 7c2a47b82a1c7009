/*
 * Shows a title and description prompt and reports the user's choice once to a
 * GiftConfirmCallback. showTips inflates a new layout on each call and shows it. In two-button
 * mode, cancel goes through TipsCancelListener to complete(false) and the confirm button, labelled
 * for phone binding, goes to complete(true). In one-button mode the cancel button is hidden and
 * confirm reads as a plain OK.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.account.api.GiftConfirmCallback;
import com.ld.sdk.common.util.ResourceUtil;

public class GiftTipsDialog extends Dialog{

    private Context context;
    private GiftConfirmCallback callback;

    public GiftTipsDialog(Context context){
        super(context,  ResourceUtil.getResourceId(context, "style", "kkk_gift_dialog"));
        this.context = context;
    }


    public void showTips(boolean showCancel, String title, String desc, GiftConfirmCallback callback) {

        this.callback = callback;

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View contentView = layoutInflater.inflate(ResourceUtil.getResourceId(context, "layout", "ld_gift_tips_dialog_layout"), null);

        Button cancelButton = ResourceUtil.findViewByName(context, "tips_cancel_btn", contentView);
        Button confirmButton = ResourceUtil.findViewByName(context, "tips_confirm_btn", contentView);

        // Only the two-button mode gives cancel a listener; otherwise the button is GONE and takes
        // no space.
        if(showCancel){
            cancelButton.setText("取消");
            confirmButton.setText("绑定手机");
            cancelButton.setOnClickListener(new TipsCancelListener(this));
        }else {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setText("确定");
        }
        // Confirm is wired in both modes.
        confirmButton.setOnClickListener(new TipsConfirmListener(this));

        TextView titleTv = ResourceUtil.findViewByName(context, "tips_title", contentView);
        TextView tipsDesc = ResourceUtil.findViewByName(context, "tips_desc", contentView);

        titleTv.setText(title);
        tipsDesc.setText(desc);

        setContentView(contentView);
        show();
    }


    /**
     * Passes the choice with code -1 and empty message and data, then drops the callback so
     * repeated clicks report only once; the dialog is dismissed even when no callback is left.
     */
    final void complete(boolean confirm){
        if(callback != null){
            callback.callback(confirm,-1,"","");
            callback = null;
        }

        dismiss();
    }
}
