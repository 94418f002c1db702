/*
 * Stand-in for the maker's MinIO storage client com.calnelor.phoenix.oss.MinioUtil: uploads a file under a
 * key and gives its download link; the files are kept by LocalOssStore like OssUtil's.
 */
package com.calnelor.phoenix.oss;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class MinioUtil {
    /** Like the MinIO client, it declares the key, digest and I/O failures of an upload. */
    public String uploadFile(String key, File file, Module module, boolean perpetual) throws NoSuchAlgorithmException, InvalidKeyException, IOException {
        return LocalOssStore.put(key == null || key.isEmpty() ? LocalOssStore.newKey(module, file.getName()) : key, file);
    }

    public String fileKeyToDownloadUrl(String key) {
        return LocalOssStore.url(key);
    }

    public String fileKeyToDownloadUrl(String key, int expirySeconds) {
        return LocalOssStore.url(key);
    }
}
