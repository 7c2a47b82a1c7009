/*
 * Receives per-task events from ProgressAssist: start, connection, byte progress, retry and end.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public interface ProgressCallback {

    void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength);

    void progress(DownloadTask task, long currentOffset, long totalLength);

    /**
     * The model may have been created at end time when the task's start was never recorded.
     */
    void taskEnd(DownloadTask task, EndCause cause, Exception realCause, ProgressModel model);

    void retry(DownloadTask task, ResumeFailedCause cause);

    void taskStart(DownloadTask task, ProgressModel model);

}
