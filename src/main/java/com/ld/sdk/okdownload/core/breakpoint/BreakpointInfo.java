package com.ld.sdk.okdownload.core.breakpoint;

/**
 * 下载的断点信息：分块数、总长度、已下载长度
 */
public class BreakpointInfo {
    public final int blockCount;
    public final long totalLength;
    public final long totalOffset;

    public BreakpointInfo(int blockCount, long totalLength, long totalOffset) {
        this.blockCount = blockCount;
        this.totalLength = totalLength;
        this.totalOffset = totalOffset;
    }
}
