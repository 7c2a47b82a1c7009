// Stand-in for the object-storage SDK (Aliyun OSS) that the SDK vendors repackaged under
// com.ld.sdk.account.imagecompress.oss; that copy cannot be had. An upload request: bucket, object key, local file.
package com.ld.sdk.account.imagecompress.oss.model;

public class PutObjectRequest {
    public final String bucketName;
    public final String objectKey;
    public final String uploadFilePath;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }
}
