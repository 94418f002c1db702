package com.calnelor.seller.invoice.utils;

import com.calnelor.seller.invoice.models.entity.ZipContentInfo;

import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Downloads invoice files from their URLs into a folder, packs local files and URLs into a zip, and
 * renders the first page of a PDF to a PNG image.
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
        connection.setInstanceFollowRedirects(true);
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
     * Same as downLoadFromUrl; the file URL may carry a query string (signed storage links).
     */
    public static void downLoadFromUrlNew(String urlStr, String fileName, String savePath) throws IOException {
        downLoadFromUrl(urlStr, fileName, savePath);
    }

    /**
     * Packs the entries into the zip file at zipPath (its folder created when missing), each under
     * its relativePath: a local file when the entry is a file, else the content of its URL.
     */
    public static void commonZipFiles(List<ZipContentInfo> srcFiles, String zipPath) throws IOException {
        File zipFile = new File(zipPath);
        if (zipFile.getParentFile() != null && !zipFile.getParentFile().exists()) {
            zipFile.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (ZipContentInfo content : srcFiles) {
                out.putNextEntry(new ZipEntry(content.getRelativePath()));
                try (InputStream in = content.isFile() ? new FileInputStream(content.getSourceUrl())
                        : new URL(content.getSourceUrl()).openStream()) {
                    IOUtils.copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Renders the first page of pdfFile at dpi into imageFile as PNG; false when it cannot.
     */
    public static boolean convertPdfToImage(File pdfFile, File imageFile, int dpi) {
        try (PDDocument document = PDDocument.load(pdfFile)) {
            BufferedImage image = new PDFRenderer(document).renderImageWithDPI(0, dpi);
            return ImageIO.write(image, "png", imageFile);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
