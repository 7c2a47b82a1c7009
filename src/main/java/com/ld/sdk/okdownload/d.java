package com.ld.sdk.okdownload;

import java.io.File;

/**
 * 下载任务的构建器
 */
public class d {
    final String url;
    final File parentDir;
    boolean uiThreadCallback = true;
    boolean filenameFromResponse;
    boolean passIfAlreadyCompleted;
    boolean preAllocateLength;
    int minIntervalMillis;
    int priority = Thread.NORM_PRIORITY;

    public d(String url, File parentDir) {
        this.url = url;
        this.parentDir = parentDir;
    }

    /** 回调是否在主线程 */
    public d a(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    /** 文件名取响应头 Content-Disposition 里的 filename（没有时取地址的最后一段） */
    public d a(Boolean filenameFromResponse) {
        this.filenameFromResponse = Boolean.TRUE.equals(filenameFromResponse);
        return this;
    }

    /** 文件已完整存在时不再下载 */
    public d b(boolean passIfAlreadyCompleted) {
        this.passIfAlreadyCompleted = passIfAlreadyCompleted;
        return this;
    }

    /** 进度回调的最小间隔（毫秒） */
    public d a(int minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
        return this;
    }

    /** 下载前按总长度预分配文件 */
    public d c(boolean preAllocateLength) {
        this.preAllocateLength = preAllocateLength;
        return this;
    }

    /** 下载线程的优先级（1-10） */
    public d b(int priority) {
        this.priority = priority;
        return this;
    }

    public c a() {
        return new c(this);
    }
}
