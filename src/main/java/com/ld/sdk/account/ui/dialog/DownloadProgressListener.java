package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;

class DownloadProgressListener extends com.ld.sdk.okdownload.a.i.b {
    final AppUpdateItem owner;

    DownloadProgressListener(AppUpdateItem owner) {
        this.owner = owner;
    }

    @Override
    protected void c(com.ld.sdk.okdownload.c task) {
    }

    @Override
    protected void a(com.ld.sdk.okdownload.c task) {
    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, int i, long currentOffset, long totalLength) {
    }

    @Override
    protected void d(com.ld.sdk.okdownload.c task) {
    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, long currentOffset, long totalLength) {
        int progress = (int) ((((float) currentOffset) / ((float) totalLength)) * 100.0f);
        this.owner.progressBar.setProgress(progress);
        this.owner.statusView.setText(progress + "%");
    }

    @Override
    protected void a(com.ld.sdk.okdownload.c task, Exception exception) {
        this.owner.failCount++;
        this.owner.actionButton.setVisibility(0);
        if (this.owner.failCount <= 4) {
            this.owner.statusView.setText("下载出错");
            this.owner.actionButton.setText("重新更新");
            return;
        }
        this.owner.statusView.setText("更新失败，请联系客服");
        this.owner.actionButton.setText("联系客服");
    }

    @Override
    protected void b(com.ld.sdk.okdownload.c task) {
        this.owner.actionButton.setVisibility(0);
        this.owner.actionButton.setText("安装");
        if (task.m() != null) {
            this.owner.apkPath = task.m().getPath();
            CommonUtil.installApk(this.owner.context, this.owner.apkPath);
            return;
        }
        LdToastUitl.ToastMessage(this.owner.context, "安装出错");
    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.b.b cause) {
    }
}
