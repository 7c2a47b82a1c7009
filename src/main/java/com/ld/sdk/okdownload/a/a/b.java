package com.ld.sdk.okdownload.a.a;

/**
 * 下载的断点信息：分块数、总长度、已下载长度
 */
public class b {
    public final int blockCount;
    public final long totalLength;
    public final long totalOffset;

    public b(int blockCount, long totalLength, long totalOffset) {
        this.blockCount = blockCount;
        this.totalLength = totalLength;
        this.totalOffset = totalOffset;
    }
}
