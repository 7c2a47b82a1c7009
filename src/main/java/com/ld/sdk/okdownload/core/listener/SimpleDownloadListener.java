package com.ld.sdk.okdownload.core.listener;

import com.ld.sdk.okdownload.DownloadListener;
import com.ld.sdk.okdownload.DownloadTask;
import com.ld.sdk.okdownload.core.breakpoint.BreakpointInfo;
import com.ld.sdk.okdownload.core.cause.EndCause;
import com.ld.sdk.okdownload.core.cause.ResumeFailedCause;
import com.ld.sdk.okdownload.core.listener.assist.ProgressAssist;
import com.ld.sdk.okdownload.core.listener.assist.ProgressCallback;
import com.ld.sdk.okdownload.core.listener.assist.ProgressModel;

/**
 * 简化的下载监听：开始、连接、进度、完成、取消、出错
 */
public abstract class SimpleDownloadListener implements DownloadListener, ProgressCallback {
    private final ProgressAssist assist = new ProgressAssist();

    protected SimpleDownloadListener() {
        assist.setCallback(this);
    }

    @Override
    public final void taskStart(DownloadTask task) {
        assist.taskStart(task);
    }

    @Override
    public final void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        assist.downloadFromBeginning(task, info, cause);
    }

    @Override
    public final void connectEnd(DownloadTask task) {
        assist.connectEnd(task);
    }

    @Override
    public final void fetchProgress(DownloadTask task, long increaseBytes) {
        assist.fetchProgress(task, increaseBytes);
    }

    @Override
    public final void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        assist.taskEnd(task, cause, realCause);
    }

    @Override
    public final void taskStart(DownloadTask task, ProgressModel model) {
        started(task);
    }

    @Override
    public final void taskEnd(DownloadTask task, EndCause cause, Exception realCause, ProgressModel model) {
        switch (cause) {
            case COMPLETED:
                completed(task);
                break;
            case CANCELED:
                canceled(task);
                break;
            default:
                error(task, realCause);
                break;
        }
    }

    /** 开始 */
    protected abstract void started(DownloadTask task);

    /** 完成，文件为 task.getFile() */
    protected abstract void completed(DownloadTask task);

    /** 取消 */
    protected abstract void canceled(DownloadTask task);

    /** 警告（本下载器不产生） */
    protected abstract void warn(DownloadTask task);

    /** 出错 */
    protected abstract void error(DownloadTask task, Exception e);
}
