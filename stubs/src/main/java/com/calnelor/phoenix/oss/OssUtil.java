/*
 * Stand-in for the maker's file storage client com.calnelor.phoenix.oss.OssUtil: uploads local files and
 * streams (giving the storage key), downloads a key to a local path or a stream, and gives download links
 * for a key. Files are kept by LocalOssStore on local disk; the "Internal" variants (internal network)
 * and the signed or platform links reach the same store.
 */
package com.calnelor.phoenix.oss;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class OssUtil {

    public String uploadFile(String localPath, Module module, boolean perpetual) {
        return LocalOssStore.put(LocalOssStore.newKey(module, localPath), new File(localPath));
    }

    public String uploadFile(String key, File file, Module module, boolean perpetual) {
        return LocalOssStore.put(key == null || key.isEmpty() ? LocalOssStore.newKey(module, file.getName()) : key, file);
    }

    public String uploadFileInternal(String localPath, Module module, boolean perpetual) {
        return uploadFile(localPath, module, perpetual);
    }

    public String uploadFileByInputStream(String fileName, InputStream in, Module module, boolean perpetual) {
        return LocalOssStore.put(LocalOssStore.newKey(module, fileName), in);
    }

    public String uploadFileByInputStreamInternal(String fileName, InputStream in, Module module, boolean perpetual) {
        return uploadFileByInputStream(fileName, in, module, perpetual);
    }

    public void downLoadToLocalPath(String key, String localPath) {
        LocalOssStore.get(key, new File(localPath));
    }

    public void downLoadToLocalPathInternal(String key, String localPath) {
        downLoadToLocalPath(key, localPath);
    }

    public void download(OutputStream out, String key) {
        LocalOssStore.get(key, out);
    }

    public String fileKeyToDownloadUrl(String key) {
        return LocalOssStore.url(key);
    }

    public String fileKeyToDownloadUrlSignature(String key) {
        return LocalOssStore.url(key);
    }

    public String fileKeyToDownloadUrlViaPlatform(String key) {
        return LocalOssStore.url(key);
    }

    public String fileKeyToDownloadUrlViaPlatform(String key, boolean perpetual) {
        return LocalOssStore.url(key);
    }
}
