/*
 * Drives an update item's UI from download callbacks. Progress updates a bar and a percentage
 * text, errors count failures and relabel the action button, and completion records the file path
 * and starts installing. The labels written here are what the action click listener later
 * dispatches on.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

class DownloadProgressListener extends DownloadListener3 {
    final AppUpdateItem owner;

    DownloadProgressListener(AppUpdateItem owner) {
        this.owner = owner;
    }

    @Override
    protected void canceled(DownloadTask task) {
    }

    @Override
    protected void started(DownloadTask task) {
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    protected void warn(DownloadTask task) {
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        // Percentage of bytes received, truncated by the int cast: 512 of 2048 bytes gives 25,
        // shown as 25%.
        int progress = (int) ((((float) currentOffset) / ((float) totalLength)) * 100.0f);
        this.owner.progressBar.setProgress(progress);
        this.owner.statusView.setText(progress + "%");
    }

    @Override
    protected void error(DownloadTask task, Exception exception) {
        this.owner.failCount++;
        this.owner.actionButton.setVisibility(View.VISIBLE);
        // Failures one to four offer a retry. From the fifth failure on, the label switches to
        // contacting support.
        if (this.owner.failCount <= 4) {
            this.owner.statusView.setText("下载出错");
            this.owner.actionButton.setText("重新更新");
            return;
        }
        this.owner.statusView.setText("更新失败，请联系客服");
        this.owner.actionButton.setText("联系客服");
    }

    @Override
    protected void completed(DownloadTask task) {
        this.owner.actionButton.setVisibility(View.VISIBLE);
        this.owner.actionButton.setText("安装");
        // The install label is set first so a later tap can install again from the stored path;
        // with no file, only a toast shows.
        if (task.getFile() != null) {
            this.owner.apkPath = task.getFile().getPath();
            CommonUtil.installApk(this.owner.context, this.owner.apkPath);
            return;
        }
        LdToastUitl.ToastMessage(this.owner.context, "安装出错");
    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {
    }
}
