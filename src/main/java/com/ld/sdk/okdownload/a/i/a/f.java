package com.ld.sdk.okdownload.a.i.a;

/**
 * 按任务id创建监听数据
 */
public interface f {
    e b(int id);
}
