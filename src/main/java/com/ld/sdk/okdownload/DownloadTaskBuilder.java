package com.ld.sdk.okdownload;

import java.io.File;

/**
 * 下载任务的构建器
 */
public class DownloadTaskBuilder {
    final String url;
    final File parentDir;
    boolean uiThreadCallback = true;
    boolean filenameFromResponse;
    boolean passIfAlreadyCompleted;
    boolean preAllocateLength;
    int minIntervalMillis;
    int priority = Thread.NORM_PRIORITY;

    public DownloadTaskBuilder(String url, File parentDir) {
        this.url = url;
        this.parentDir = parentDir;
    }

    /** 回调是否在主线程 */
    public DownloadTaskBuilder setAutoCallbackToUIThread(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    /** 文件名取响应头 Content-Disposition 里的 filename（没有时取地址的最后一段） */
    public DownloadTaskBuilder setFilenameFromResponse(Boolean filenameFromResponse) {
        this.filenameFromResponse = Boolean.TRUE.equals(filenameFromResponse);
        return this;
    }

    /** 文件已完整存在时不再下载 */
    public DownloadTaskBuilder setPassIfAlreadyCompleted(boolean passIfAlreadyCompleted) {
        this.passIfAlreadyCompleted = passIfAlreadyCompleted;
        return this;
    }

    /** 进度回调的最小间隔（毫秒） */
    public DownloadTaskBuilder setMinIntervalMillisCallbackProcess(int minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
        return this;
    }

    /** 下载前按总长度预分配文件 */
    public DownloadTaskBuilder setPreAllocateLength(boolean preAllocateLength) {
        this.preAllocateLength = preAllocateLength;
        return this;
    }

    /** 下载线程的优先级（1-10） */
    public DownloadTaskBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadTask build() {
        return new DownloadTask(this);
    }
}
