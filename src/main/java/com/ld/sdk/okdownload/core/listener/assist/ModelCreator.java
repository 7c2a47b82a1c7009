/*
 * Factory that builds a fresh listener model for a given task id.
 */
package com.ld.sdk.okdownload.core.listener.assist;

/**
 * 按任务id创建监听数据
 */
public interface ModelCreator {
    ListenerModel create(int id);
}
