// Stand-in for the object-storage SDK (Aliyun OSS) that the SDK vendors repackaged under
// com.ld.sdk.account.imagecompress.oss; that copy cannot be had. Only the shape callers use.
package com.ld.sdk.account.imagecompress.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
