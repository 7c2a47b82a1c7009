/*
 * Builds and shows dialogs, either a TipsDialog as it is or a spinner dialog put together in code;
 * each is shown before it is returned, so callers keep the reference to dismiss it.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.account.ui.dialog.TipsDialog;

public class LdDialogHelper {

    /** 退出游戏确认框 */
    public static TipsDialog showTipsOnlyNoClose(Activity activity) {
        TipsDialog dialog = new TipsDialog(activity);
        dialog.show();
        return dialog;
    }

    /** 转圈等待框，显示 msg */
    public static Dialog showProgress(Context context, String msg, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(android.view.Gravity.CENTER);
        // One padding value frames the box and also separates the spinner from the message.
        int pad = CommonUtil.dip2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        // A semi-transparent black box sits behind the spinner and text.
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        // A null or empty msg leaves a bare spinner.
        if (msg != null && !msg.equals("")) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // The window background is cleared so only the dark box shows, not the default dialog
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Touches outside never dismiss it; the back key dismisses it only when cancelable is
        // true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
