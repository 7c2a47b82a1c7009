/*
 * Handles taps on an update item's action button by reading the button's current label. The label
 * set by the download listener therefore works as the item's state, choosing between installing,
 * starting or retrying the update, and contacting support.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;

class ActionClickListener implements View.OnClickListener {
    final AppUpdateItem owner;
    final String downloadUrl;
    final TextView button;

    ActionClickListener(AppUpdateItem owner, String downloadUrl, TextView button) {
        this.owner = owner;
        this.downloadUrl = downloadUrl;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Matching with contains lets both the plain update label and the retry label, written
        // after a failed download, take the update branch.
        String action = owner.actionButton.getText().toString();
        if (action.equals("安装")) {
            CommonUtil.installApk(owner.context, owner.apkPath);
        } else if (action.contains("更新")) {
            owner.actionButton.setText("更新");
            owner.startDownload(this.downloadUrl);
            this.button.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space in the layout while the progress
            // view shows in its place.
            owner.actionButton.setVisibility(View.INVISIBLE);
            owner.progressView.setVisibility(View.VISIBLE);
        } else if (action.contains("联系客服")) {
            LdToastUitl.ToastMessage(owner.context, "弹出网页");
        }
    }
}
