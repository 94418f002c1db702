package com.calnelor.seller.config.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Downloads a file from a URL into a folder, and packs files into a zip.
 */
public final class DownloadUrlUtil {

    private DownloadUrlUtil() {
    }

    /**
     * Saves the content of urlStr as savePath/fileName, creating the folder when missing.
     */
    public static void downLoadFromUrl(String urlStr, String fileName, String savePath) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        try (InputStream in = connection.getInputStream()) {
            FileUtils.copyInputStreamToFile(in, new File(saveDir, fileName));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Packs srcFiles, each under its own name, into the zip file at zipPath (its folder created when
     * missing). Files that do not exist are skipped.
     */
    public static void zipFiles(List<File> srcFiles, String zipPath) throws IOException {
        File zipFile = new File(zipPath);
        if (zipFile.getParentFile() != null && !zipFile.getParentFile().exists()) {
            zipFile.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : srcFiles) {
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    IOUtils.copy(in, out);
                }
                out.closeEntry();
            }
        }
    }
}
