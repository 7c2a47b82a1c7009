package com.ld.sdk.okdownload.a.i.a;

/**
 * 每个下载任务的监听数据
 */
public interface e {
    int a();

    void a(com.ld.sdk.okdownload.a.a.b info);
}
