/*
 * Stand-in for the storage service behind the maker's file storage client: keeps the files on local disk
 * under a folder (phoenix.oss.local-path), one file per key, and builds the download links that
 * OssFileController serves. A key not on disk is read from the program's classpath resource of the same
 * key: the files the real store holds before the program runs (the config service's export templates).
 */
package com.calnelor.phoenix.oss;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public final class LocalOssStore {
    private static volatile Path root = Paths.get(new OSSSettings().getLocalPath());
    private static volatile String baseUrl = "http://localhost:8080";

    private LocalOssStore() {
    }

    static void configure(String localPath, String downloadBaseUrl) {
        root = Paths.get(localPath).toAbsolutePath();
        baseUrl = downloadBaseUrl;
    }

    static String newKey(Module module, String fileName) {
        String name = fileName == null || fileName.isEmpty() ? UUID.randomUUID().toString() : new File(fileName).getName();
        return (module == null ? Module.SELLER : module).value() + "/" + DateTool.today() + "/" + UUID.randomUUID() + "/" + name;
    }

    /** The file that holds the key; a key never leaves the store's folder. */
    public static File fileOf(String key) {
        String relative = key.startsWith("/") ? key.substring(1) : key;
        Path path = root.resolve(relative).normalize();
        if (!path.startsWith(root)) {
            throw new IllegalArgumentException("invalid oss key: " + key);
        }
        return path.toFile();
    }

    static String put(String key, File source) {
        try {
            FileUtils.copyFile(source, fileOf(key));
            return key;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String put(String key, InputStream in) {
        try {
            File target = fileOf(key);
            FileUtils.forceMkdirParent(target);
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return key;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void get(String key, File target) {
        try {
            FileUtils.copyInputStreamToFile(open(key), target);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void get(String key, OutputStream out) {
        try (InputStream in = open(key)) {
            in.transferTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String url(String key) {
        if (key == null || key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        StringBuilder url = new StringBuilder(baseUrl).append(OssFileController.PATH);
        for (String part : (key.startsWith("/") ? key.substring(1) : key).split("/")) {
            url.append('/').append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return url.toString();
    }

    private static InputStream open(String key) throws IOException {
        File file = fileOf(key);
        if (file.isFile()) {
            return Files.newInputStream(file.toPath());
        }
        InputStream resource = LocalOssStore.class.getClassLoader().getResourceAsStream(key.startsWith("/") ? key.substring(1) : key);
        if (resource == null) {
            throw new IOException("oss key not found: " + key);
        }
        return resource;
    }
}
