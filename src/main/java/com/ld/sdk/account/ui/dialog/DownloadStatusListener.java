package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.common.util.LdToastUitl;

class DownloadStatusListener extends com.ld.sdk.okdownload.a.i.b {
    final InstallApkDialog dialog;

    DownloadStatusListener(InstallApkDialog installApkDialog) {
        this.dialog = installApkDialog;
    }

    @Override
    protected void c(com.ld.sdk.okdownload.c downloadTask) {
    }

    @Override
    public void a(com.ld.sdk.okdownload.c downloadTask, int blockIndex, long noCount, long allCount) {
    }

    @Override
    protected void a(com.ld.sdk.okdownload.c downloadTask) {
        this.dialog.progressText.setText("下载中");
    }

    @Override
    public void a(com.ld.sdk.okdownload.c downloadTask, com.ld.sdk.okdownload.a.b.b downloadCause) {
    }

    @Override
    protected void b(com.ld.sdk.okdownload.c downloadTask) {
        if (downloadTask.m() != null) {
            this.dialog.apkPath = downloadTask.m().getPath();
            this.dialog.installApk(this.dialog.apkPath);
        } else {
            LdToastUitl.ToastMessage(this.dialog.getContext(), "安装出错");
            this.dialog.dismiss();
        }
    }

    @Override
    protected void d(com.ld.sdk.okdownload.c downloadTask) {
    }

    @Override
    protected void a(com.ld.sdk.okdownload.c downloadTask, Exception exception) {
        this.dialog.progressText.setText("下载出错");
    }

    @Override
    public void a(com.ld.sdk.okdownload.c downloadTask, long uploadLength, long totalLength) {

        int progress = (int) (((float) uploadLength / (float) totalLength) * 100);

        this.dialog.progressBar.setProgress(progress);

        this.dialog.progressText.setText(progress + "%");
    }
}
