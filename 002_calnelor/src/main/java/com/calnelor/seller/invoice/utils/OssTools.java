/*
 * Stores files and images in object storage and turns stored keys into download links or Base64
 * text. Text and workbooks are written to a local temporary file, handed to OssUtil for upload and
 * then deleted. PNG images and signed links go either through MinioUtil or straight through an
 * OSSClient, and the enable flag picks which. Spring runs init once after injection; it fills the
 * bucket name, client and flag that the image and signed-link methods share, so those methods rely
 * on it having run.
 */
package com.calnelor.seller.invoice.utils;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PutObjectResult;
import com.calnelor.phoenix.oss.DateTool;
import com.calnelor.phoenix.oss.MinioUtil;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OSSSettings;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OssTools {

    private static final Logger logger = LoggerFactory.getLogger(OssTools.class);

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;

    @Autowired
    private OSSSettings ossSettings;


    @Autowired
    private MinioUtil minioUtil;


    /**
     * Bucket used by the direct OSSClient calls; filled from OSSSettings in init.
     */
    private String bucketName = "";

    /**
     * When true, image uploads and signed links go through MinioUtil instead of the direct client;
     * it defaults to false, and a null setting also counts as false.
     */
    private Boolean enable = false;

    /**
     * Built in init even when MinIO is enabled, but only the non-MinIO branches use it.
     */
    private OSSClient client = null;

    @PostConstruct
    public void init() {

        String accessId = ossSettings.getAccessId();
        String accessKey = ossSettings.getAccessKey();
        String ossEndpoint = ossSettings.getOssEndpoint();
        String protocol = ossSettings.getProtocol();
        bucketName = ossSettings.getBucketName();
        client = new OSSClient(protocol + "://" + ossEndpoint, accessId, accessKey);

        enable = Objects.isNull(ossSettings.getEnable()) ? false : ossSettings.getEnable();

    }

    /**
     * 将文本数据写入临时文件并上传，返回下载地址
     */
    public String putFile(String data) throws IOException {
        // A random UUID under a per-day folder from DateTools.day() gives each call its own file
        // name.
        String filePath = ConstantUtils.SALES_SPLIT_REQUEST_DATA_PATH + "/" + DateTools.day() + "/" + UUID.randomUUID().toString();
        return putFile(data, filePath);
    }


    /**
     * 对excel格式文件进行上传
     */
    public String putFile(Workbook workbook, String filePath) throws IOException {
        // Returns the storage key from uploadFileInternal, not a download URL, or null when
        // writing or uploading throws. filePath must have a parent directory because getParentFile
        // is dereferenced; a bare file name throws inside the try and so yields null.
        OutputStream out = null;
        File localFile = null;
        try {
            localFile = new File(filePath);
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(localFile);
            // The upload reads the file back from filePath, so it has to come after the workbook
            // is written.
            workbook.write(out);
            String key = ossUtil.uploadFileInternal(filePath, Module.SELLER, true);
            // The file is deleted here on success and again in finally, so the local copy is also
            // removed when something fails; a second delete of a missing file just returns false.
            FileUtils.deleteQuietly(localFile);
            return key;
        } catch (Exception e) {
            logger.error("\u4e0a\u4f20\u6587\u4ef6\u5230oss\u53d1\u751f\u5f02\u5e38", e);
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (localFile != null) {
                localFile.delete();
            }
        }
    }

    /**
     * Uploads under the caller's key through OssUtil with the seller module and the perpetual
     * flag, then turns the key OssUtil returns into a platform download URL. Any failure is logged
     * and gives an empty string rather than null, unlike the putFile methods.
     */
    public String uploadFile(String key, File file) {
        try {
            key = ossUtil.uploadFile(key, file, Module.SELLER, true);
            return ossUtil.fileKeyToDownloadUrlViaPlatform(key, true);
        } catch (Exception e) {
            logger.error("uploadFile error:{}", e.getMessage(), e);
            return "";
        }

    }

    /**
     * 上传投递日志数据，返回下载地址
     */
    public String putFileForDeliveryLog(String data) throws IOException {
        // Same flow as putFile(String) but under the delivery-log folder; it returns a download
        // URL or null.
        String filePath = ConstantUtils.BUSINESS_DELIVERY_LOG_PATH + "/" + DateTools.day() + "/" + UUID.randomUUID();
        return putFile(data, filePath);
    }

    /**
     * Writes data to filePath in the platform default charset, uploads it and returns a platform
     * download URL, or null if any step throws. The nested finally blocks close the buffered
     * writer, then the stream writer, then delete the local file, and close the file stream last,
     * each only when it was created.
     */
    private String putFile(String data, String filePath) throws IOException {
        OutputStream out = null;
        try {
            File localFile = null;
            try {
                OutputStreamWriter writer = null;
                try {
                    BufferedWriter bw = null;
                    try {
                        localFile = new File(filePath);
                        if (!localFile.getParentFile().exists()) {
                            localFile.getParentFile().mkdirs();
                        }
                        out = new FileOutputStream(localFile);
                        writer = new OutputStreamWriter(out);
                        bw = new BufferedWriter(writer);
                        bw.write(data);
                        // Flushing first puts the buffered text into the file that
                        // uploadFileInternal reads; without it the uploaded file could be short or
                        // empty.
                        bw.flush();
                        String key = ossUtil.uploadFileInternal(filePath, Module.SELLER, true);
                        return ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                    } catch (Exception e) {
                        logger.error("\u4e0a\u4f20oos/minio \u51fa\u73b0\u5f02\u5e38", e);
                        return null;

                    } finally {
                        // Wrapping a reference in a singleton list and reading it back gives the
                        // same reference, so this check and the ones below are plain null checks.
                        if (Collections.singletonList(bw).get(0) != null) {
                            bw.close();
                        }
                    }
                } finally {
                    if (Collections.singletonList(writer).get(0) != null) {
                        writer.close();
                    }
                }
            } finally {
                if (Collections.singletonList(localFile).get(0) != null) {
                    localFile.delete();
                }
            }
        } finally {
            if (Collections.singletonList(out).get(0) != null) {
                out.close();
            }
        }
    }

    /**
     * Uploads a PNG and returns a signed link that expires after the configured number of image
     * days; any failure is logged and gives an empty string.
     */
    public String uploadViewPngImage(String key, File file) {
        try {
            key = uploadViewImage(key, file, Module.SELLER, true);
            return presignedGetObject(key, sellerInvoiceProperties.getFpgjImageExpireDays());
        } catch (Exception e) {
            logger.error("uploadFile error:{}", e.getMessage(), e);
            return "";
        }

    }

    private String uploadViewImage(String key, File file, Module module, boolean perpetual) throws FileNotFoundException, RuntimeException {
        // With MinIO the key goes to MinioUtil unchanged. Its checked exceptions are logged, and
        // the caller's key is returned as given because the assignment never happened.
        if (enable) {

            try {
                key = minioUtil.uploadFile(key, file, module, perpetual);
            } catch (NoSuchAlgorithmException nsae) {
                logger.error("upload file nsae error occurred", nsae);

            } catch (InvalidKeyException ike) {
                logger.error("upload file ike error occurred", ike);

            } catch (IOException ioe) {
                logger.error("upload file ioe error occurred", ioe);

            }
            return key;
        } else {


            // Only the direct OSS path needs a module, since formatKey reads its value for the key
            // prefix.
            if (module == null) throw new RuntimeException("moduleName is required");

            String localFile = file.getAbsolutePath();

            // The file name is the text after the last "/" of the absolute path, and formatKey
            // uses it only when the key is blank.
            key = formatKey(key, localFile.substring(localFile.lastIndexOf("/") + 1), module, perpetual);

            InputStream content = new FileInputStream(file);

            ObjectMetadata meta = new ObjectMetadata();
            meta.setContentLength(file.length());
            meta.setContentType("image/png;charset=UTF-8");

            // The content length comes from the file size so the client sends that many bytes; the
            // returned ETag is only logged.
            PutObjectResult result = client.putObject(bucketName, key, content, meta);

            logger.info("\u4e0a\u4f20\u6587\u4ef6:{}\uff0c result:{}", localFile, result.getETag());
            return key;
        }

    }

    /**
     * Normalises a storage key in three steps. A blank key becomes tmp/<today>/fileName, and a key
     * without "/" is placed under tmp/<today>/. The key then gets a perpetual/<module>/ or
     * temp/<module>/ prefix unless it already starts with that folder, in either slash style and
     * with an optional leading separator. For example, with perpetual true and module value M,
     * x.png becomes perpetual/M/tmp/<today>/x.png, while /img/x.png becomes perpetual/M/img/x.png
     * because its leading slash is reused instead of adding another.
     */
    private static String formatKey(String key, String fileName, Module moduleName, boolean perpetual) {
        if (key == null || key.trim().length() == 0) {
            key = new StringBuilder("tmp/").append(DateTool.today()).append("/").append(fileName).toString();
        }
        if (!key.contains("/")) {
            key = new StringBuilder("tmp/").append(DateTool.today()).append("/").append(key).toString();
        }
        if (perpetual) {
            if (!key.startsWith("perpetual/") && !key.startsWith("/perpetual/") && !key.startsWith("perpetual\\") && !key.startsWith("\\perpetual\\")) {
                key = new StringBuilder("perpetual").append("/").append(moduleName.value()).append((key.startsWith("/") || key.startsWith("\\")) ? "" : "/").append(key).toString();
            }
        } else {
            if (!key.startsWith("temp/") && !key.startsWith("/temp/") && !key.startsWith("temp\\") && !key.startsWith("\\temp\\")) {
                key = new StringBuilder("temp").append("/").append(moduleName.value()).append((key.startsWith("/") || key.startsWith("\\")) ? "" : "/").append(key).toString();
            }
        }
        return key;
    }

    /**
     * Signs a read link that lasts the given number of days. MinIO takes the span in seconds, so 7
     * days gives 7 * 24 * 3600 = 604800, while the OSS client takes an absolute expiry counted
     * from now in the JVM default zone. A MinIO failure gives an empty string.
     */
    private String presignedGetObject(String key, int days) {
        if (enable) {

            try {
                return minioUtil.fileKeyToDownloadUrl(key, days * 24 * 3600);
            } catch (Exception e) {
                logger.error("upload file e error occurred", e);
                return "";
            }

        } else {

            // 设置URL过期时间为x天后
            Date expiration = Date.from(LocalDateTime.now().plusDays(days).atZone(ZoneId.systemDefault()).toInstant());
            // 生成URL
            URL url = client.generatePresignedUrl(bucketName, key, expiration);
            return url.toString();
        }

    }


    /**
     * Fetches the object to a local file named by the key, reads it in 1 KB chunks into memory,
     * and returns the bytes as standard Base64 text. The local file is deleted afterwards,
     * including one that was already there before the call. A read or encode failure is rethrown
     * as a RuntimeException carrying the original message.
     */
    public String ossFileToBase64(String ossKey) {
        File localFile = downloadFileToLocal(ossKey);
        try {
            int len = -1;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (FileInputStream fileInputStream = new FileInputStream(localFile)) {
                while ((len = fileInputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }


            // Base64 output is plain ASCII, so decoding it with the default charset leaves the
            // text unchanged.
            return new String(Base64.getEncoder().encode(out.toByteArray()));


        } catch (Exception e) {
            throw new RuntimeException("\u5bfc\u5165\u5931\u8d25\uff0c" + e.getMessage());

        } finally {
            if (Collections.singletonList(localFile).get(0) != null) {
                localFile.delete();
            }
        }


    }

    /**
     * The key is used as a path relative to the working directory. If a file already exists there
     * it is returned without downloading; otherwise its folders are created and OssUtil downloads
     * into it. When the file is absent the key must contain a folder, because getParentFile is
     * dereferenced.
     */
    private File downloadFileToLocal(String ossPath) {

        File localFile = new File(ossPath);
        if (!localFile.exists()) {
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            ossUtil.downLoadToLocalPath(ossPath, localFile.getAbsolutePath());
        }
        return localFile;
    }


    /**
     * Signs a long-lived read link. With MinIO enabled it uses MinioUtil's own default expiry, and
     * failures give an empty string; otherwise the link lasts five 365-day years from now.
     */
    public String fileKeyToDownloadUrlSignature(String key) {
        if (enable) {

            try {
                return minioUtil.fileKeyToDownloadUrl(key);

            } catch (Exception e) {
                logger.error("upload file e error occurred {}", e.getMessage(),e);
                return "";
            }

        } else {
            // 设置URL过期时间为5年以后
            Date expiration = new Date(new Date().getTime() + 3600L * 1000 * 24 * 365 * 5);
            // 生成URL
            URL url = client.generatePresignedUrl(bucketName, key, expiration);
            return url.toString();
        }

    }
}
