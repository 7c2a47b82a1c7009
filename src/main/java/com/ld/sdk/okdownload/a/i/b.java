package com.ld.sdk.okdownload.a.i;

import com.ld.sdk.okdownload.c;

/**
 * 简化的下载监听：开始、连接、进度、完成、取消、出错
 */
public abstract class b implements com.ld.sdk.okdownload.b, com.ld.sdk.okdownload.a.i.a.b {
    private final com.ld.sdk.okdownload.a.i.a.a assist = new com.ld.sdk.okdownload.a.i.a.a();

    protected b() {
        assist.a(this);
    }

    @Override
    public final void taskStart(c task) {
        assist.a(task);
    }

    @Override
    public final void downloadFromBeginning(c task, com.ld.sdk.okdownload.a.a.b info, com.ld.sdk.okdownload.a.b.b cause) {
        assist.a(task, info, cause);
    }

    @Override
    public final void connectEnd(c task) {
        assist.b(task);
    }

    @Override
    public final void fetchProgress(c task, long increaseBytes) {
        assist.a(task, increaseBytes);
    }

    @Override
    public final void taskEnd(c task, com.ld.sdk.okdownload.a.b.a cause, Exception realCause) {
        assist.a(task, cause, realCause);
    }

    @Override
    public final void a(c task, com.ld.sdk.okdownload.a.i.a.c model) {
        a(task);
    }

    @Override
    public final void a(c task, com.ld.sdk.okdownload.a.b.a cause, Exception realCause, com.ld.sdk.okdownload.a.i.a.c model) {
        switch (cause) {
            case COMPLETED:
                b(task);
                break;
            case CANCELED:
                c(task);
                break;
            default:
                a(task, realCause);
                break;
        }
    }

    /** 开始 */
    protected abstract void a(c task);

    /** 完成，文件为 task.m() */
    protected abstract void b(c task);

    /** 取消 */
    protected abstract void c(c task);

    /** 警告（本下载器不产生） */
    protected abstract void d(c task);

    /** 出错 */
    protected abstract void a(c task, Exception e);
}
