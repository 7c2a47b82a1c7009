/*
 * Holds one task's progress: flags set by ProgressAssist, plus block count, total length and bytes
 * so far.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 一个任务的进度数据
 */
public class ProgressModel implements ListenerModel {
    final int id;
    boolean isStarted;
    boolean isFromResumed;
    boolean isFirstConnect;
    int blockCount;
    long totalLength;
    /**
     * The offset is atomic so that increments from concurrent progress events are not lost.
     */
    final AtomicLong currentOffset = new AtomicLong();

    public ProgressModel(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void onInfoValid(BreakpointInfo info) {
        blockCount = info.getBlockCount();
        totalLength = info.getTotalLength();
        // Replaces the running offset with the info's total offset, which discards any progress
        // counted so far.
        currentOffset.set(info.getTotalOffset());
    }
}
