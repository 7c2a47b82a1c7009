/*
 * Shows a list of account messages in a dialog and, on dismissal, reports through the callback:
 * true after the close button and false after an item tap. The constructor builds and shows
 * everything. If the list is null or the activity is finishing, nothing is created, the dialog
 * stays null and the callback is never called. MsgAdapter reports taps to MsgItemClickListener,
 * which clears resultFlag and dismisses, and MsgDismissListener then reads the flag.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ld.sdk.account.adapter.MsgAdapter;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.LayoutUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class MsgListDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    /**
     * Stays true unless MsgItemClickListener clears it; read by MsgDismissListener.
     */
    boolean resultFlag = true;


    public MsgListDialog(Activity activity, List<AccountMsgInfo> list, BooleanResultCallback callback) {
        this.context = activity;
        // An empty list still passes this check and shows an empty dialog.
        if (list != null && context != null && !activity.isFinishing()) {
            View contentView = LayoutInflater.from(this.context).inflate(ResourceUtil.getResourceId(this.context, "layout", "ld_dialog_msg_layout"), null);
            ResourceUtil.findViewByName(this.context, "dialog_close", contentView).setOnClickListener(this);
            LayoutUtil.adjustContentLayout(activity, ResourceUtil.findViewByName(activity, "dialog_content_layout", contentView));

            ListView listView = ResourceUtil.findViewByName(this.context, "listview", contentView);
            MsgAdapter msgAdapter = new MsgAdapter(this.context);
            msgAdapter.setData(list);
            listView.setAdapter(msgAdapter);
            msgAdapter.setItemListener(new MsgItemClickListener(this));

            this.dialog = new Dialog(this.context, ResourceUtil.getResourceId(this.context, "style", "package_code_dialog_shadow"));

            this.dialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.dialog.setOnDismissListener(new MsgDismissListener(this, callback));
            this.dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResourceId(this.context, "id", "dialog_close")) {
            dismissDialog();
        }
    }

    /**
     * Does nothing when the constructor skipped creation; the dialog reference is kept after
     * dismissal.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
