package com.ld.sdk.okdownload.a.i.a;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 一个任务的进度数据
 */
public class c implements e {
    final int a;
    boolean b;
    boolean c;
    boolean d;
    int e;
    long f;
    final AtomicLong g = new AtomicLong();

    public c(int id) {
        this.a = id;
    }

    @Override
    public int a() {
        return a;
    }

    @Override
    public void a(com.ld.sdk.okdownload.a.a.b info) {
        e = info.blockCount;
        f = info.totalLength;
        g.set(info.totalOffset);
    }
}
