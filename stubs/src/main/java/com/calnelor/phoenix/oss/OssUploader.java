/*
 * Stand-in for the maker's file storage class com.calnelor.phoenix.oss.OssUploader: an uploader for one
 * account and bucket; uploadFile stores a local file and gives its key (kept by LocalOssStore).
 */
package com.calnelor.phoenix.oss;

import java.io.File;

public class OssUploader {
    private final String bucketName;

    public OssUploader(String protocol, String endpoint, String accessId, String accessKey, String bucketName) {
        this.bucketName = bucketName;
    }

    public String uploadFile(String localPath) {
        return LocalOssStore.put(LocalOssStore.newKey(Module.SELLER, localPath), new File(localPath));
    }
}
