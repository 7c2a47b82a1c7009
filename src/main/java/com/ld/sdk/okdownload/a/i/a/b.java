package com.ld.sdk.okdownload.a.i.a;

public interface b {

    void a(com.ld.sdk.okdownload.c task, int blockIndex, long offset, long totalLength);

    void a(com.ld.sdk.okdownload.c task, long offset, long totalLength);

    void a(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.b.a cause, Exception realCause, c blockInfo);

    void a(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.b.b cause);

    void a(com.ld.sdk.okdownload.c task, c blockInfo);

}
