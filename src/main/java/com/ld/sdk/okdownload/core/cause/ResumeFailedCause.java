package com.ld.sdk.okdownload.core.cause;

/**
 * 从头下载（不能续传）的原因：没有可用的断点信息
 */
public enum ResumeFailedCause {
    INFO_DIRTY
}
