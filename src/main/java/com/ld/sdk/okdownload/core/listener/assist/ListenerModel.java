/*
 * Per-task listener state identified by download task id, refreshed from breakpoint info once that
 * info is valid.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

/**
 * 每个下载任务的监听数据
 */
public interface ListenerModel {
    int getId();

    void onInfoValid(BreakpointInfo info);
}
