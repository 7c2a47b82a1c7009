/*
 * Shows a dialog from the ld_dialog_app_update layout whose action button gets an
 * ActionClickListener and whose cancel button dismisses it. The views sit in package-private
 * fields, and both ActionClickListener and DownloadProgressListener are built with this object, so
 * they can reach the button, progress bar and status text. startDownload enqueues an okdownload
 * task into the SDK download folder, with progress callbacks at most every 500 ms.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.liulishuo.okdownload.DownloadTask;

/**
 * 强制更新框：下载新版安装包并安装
 */
public class AppUpdateItem {
    Context context;
    TextView actionButton;
    View progressView;
    ProgressBar progressBar;
    TextView statusView;
    String apkPath;
    int failCount;
    private Dialog dialog;

    public AppUpdateItem(Activity activity) {
        this.context = activity;
    }

    public void show(String downloadUrl) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_dialog_app_update"), null);
        actionButton = ResourceUtil.findViewByName(context, "update_action", view);
        TextView cancelButton = ResourceUtil.findViewByName(context, "update_cancel", view);
        progressView = ResourceUtil.findViewByName(context, "update_progress_layout", view);
        progressBar = ResourceUtil.findViewByName(context, "update_progress", view);
        statusView = ResourceUtil.findViewByName(context, "update_status", view);
        actionButton.setOnClickListener(new ActionClickListener(this, downloadUrl, cancelButton));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The cancel click reads the dialog field only when tapped, by which point it has been
        // assigned here.
        dialog = new Dialog(context, ResourceUtil.getResourceId(context, "style", "kkk_gift_dialog"));
        dialog.setContentView(view);
        // Back presses and outside taps do not close the dialog; the cancel button is the only way
        // to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    void startDownload(String url) {
        DownloadTask task = new DownloadTask.Builder(url, CommonUtil.getDownloadPath(context)).setMinIntervalMillisCallbackProcess(500).build();
        task.enqueue(new DownloadProgressListener(this));
    }
}
