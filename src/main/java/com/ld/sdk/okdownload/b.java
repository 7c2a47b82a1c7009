package com.ld.sdk.okdownload;

/**
 * 下载任务的回调
 */
public interface b {
    void taskStart(c task);

    void downloadFromBeginning(c task, com.ld.sdk.okdownload.a.a.b info, com.ld.sdk.okdownload.a.b.b cause);

    void connectEnd(c task);

    void fetchProgress(c task, long increaseBytes);

    void taskEnd(c task, com.ld.sdk.okdownload.a.b.a cause, Exception realCause);
}
