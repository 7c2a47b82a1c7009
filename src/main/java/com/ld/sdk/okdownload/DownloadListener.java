package com.ld.sdk.okdownload;

import com.ld.sdk.okdownload.core.breakpoint.BreakpointInfo;
import com.ld.sdk.okdownload.core.cause.EndCause;
import com.ld.sdk.okdownload.core.cause.ResumeFailedCause;

/**
 * 下载任务的回调
 */
public interface DownloadListener {
    void taskStart(DownloadTask task);

    void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause);

    void connectEnd(DownloadTask task);

    void fetchProgress(DownloadTask task, long increaseBytes);

    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);
}
