package com.ld.sdk.okdownload.a.b;

/**
 * 下载结束的原因
 */
public enum a {
    COMPLETED, ERROR, CANCELED
}
