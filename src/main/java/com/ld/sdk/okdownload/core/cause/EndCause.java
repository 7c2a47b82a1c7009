package com.ld.sdk.okdownload.core.cause;

/**
 * 下载结束的原因
 */
public enum EndCause {
    COMPLETED, ERROR, CANCELED
}
