package com.ld.sdk.okdownload.a.b;

/**
 * 从头下载（不能续传）的原因：没有可用的断点信息
 */
public enum b {
    INFO_DIRTY
}
