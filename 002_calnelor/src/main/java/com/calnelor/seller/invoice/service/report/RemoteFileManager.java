/*
 * Reads a remote URL's whole body as a UTF-8 string through static calls only. It waits at most 10
 * s to connect and 60 s between reads. Any IOException is logged and rethrown unchecked.
 */
package com.calnelor.seller.invoice.service.report;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 远程文件读取
 */
public class RemoteFileManager {

  private static final Logger logger = LoggerFactory.getLogger(RemoteFileManager.class);

  private RemoteFileManager() {
  }

  /**
   * 读取远程文件内容(UTF-8)
   */
  public static String requestUrlToString(String url) {
    try {
      URLConnection connection = new URL(url).openConnection();
      // Values are in milliseconds; without them a stalled host could block the caller
      // indefinitely.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(60000);
      // try-with-resources closes the stream even when decoding fails.
      try (InputStream in = connection.getInputStream()) {
        return IOUtils.toString(in, StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      logger.error("读取远程文件失败 url {}", url, e);
      // Unchecked, so callers need no throws clause; the cause and URL are kept.
      throw new IllegalStateException("读取远程文件失败: " + url, e);
    }
  }
}
