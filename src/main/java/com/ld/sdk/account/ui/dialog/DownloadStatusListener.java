/*
 * Passes okdownload task events to an InstallApkDialog. The start and error events set the status
 * text, progress updates the bar and the percentage, and completion stores the downloaded file
 * path and starts installation. The cancel, connect, retry and warn events are ignored.
 * InstallApkDialog builds the task with callbacks sent to the UI thread, so these methods write
 * straight into its package-private views.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.common.util.LdToastUitl;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

class DownloadStatusListener extends DownloadListener3 {
    final InstallApkDialog dialog;

    DownloadStatusListener(InstallApkDialog installApkDialog) {
        this.dialog = installApkDialog;
    }

    @Override
    protected void canceled(DownloadTask downloadTask) {
    }

    @Override
    public void connected(DownloadTask downloadTask, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    protected void started(DownloadTask downloadTask) {
        this.dialog.progressText.setText("下载中");
    }

    @Override
    public void retry(DownloadTask downloadTask, ResumeFailedCause downloadCause) {
    }

    @Override
    protected void completed(DownloadTask downloadTask) {
        // When the task has no file, a toast is shown and the dialog is dismissed; that dismissal
        // also cancels the task and unregisters the install receiver.
        if (downloadTask.getFile() != null) {
            this.dialog.apkPath = downloadTask.getFile().getPath();
            // The path is stored first so a later press of the action button can install the same
            // file again.
            this.dialog.installApk(this.dialog.apkPath);
        } else {
            LdToastUitl.ToastMessage(this.dialog.getContext(), "安装出错");
            this.dialog.dismiss();
        }
    }

    @Override
    protected void warn(DownloadTask downloadTask) {
    }

    @Override
    protected void error(DownloadTask downloadTask, Exception exception) {
        this.dialog.progressText.setText("下载出错");
    }

    @Override
    public void progress(DownloadTask downloadTask, long currentOffset, long totalLength) {

        // The ratio is computed as a float and then truncated to an int, for example 3,000,000 of
        // 12,000,000 bytes gives 0.25 * 100 = 25.
        int progress = (int) (((float) currentOffset / (float) totalLength) * 100);

        this.dialog.progressBar.setProgress(progress);

        this.dialog.progressText.setText(progress + "%");
    }
}
