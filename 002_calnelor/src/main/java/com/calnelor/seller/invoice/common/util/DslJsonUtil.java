/*
 * Wraps one shared DslJson instance for converting between JSON text and objects. Input strings
 * are encoded as UTF-8 bytes before parsing, and parse errors reach the caller. Serialization
 * catches its own errors.
 */
package com.calnelor.seller.invoice.common.util;

import com.dslplatform.json.DslJson;
import com.dslplatform.json.runtime.Settings;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DslJsonUtil {

  private static final Logger logger = LoggerFactory.getLogger(DslJsonUtil.class);

  /**
   * Runtime settings let DslJson handle classes without generated converters, accept array-format
   * objects and load converters found by the ServiceLoader.
   */
  private static DslJson<Object> dslJson =
      new DslJson<Object>(Settings.withRuntime().allowArrayFormat(true).includeServiceLoader());

  public static <T> T deserialize(final Class<T> clazz, final String json) throws Exception {
    final byte[] bytes = json.getBytes("utf-8");
    return dslJson.deserialize(clazz, bytes, bytes.length);
  }

  public static <T> List<T> deserializeList(final Class<T> clazz, final String json)
      throws Exception {
    final byte[] bytes = json.getBytes("utf-8");
    return dslJson.deserializeList(clazz, bytes, bytes.length);
  }

  public static String serialize(final Object value) {
    try {
      final ByteArrayOutputStream os = new ByteArrayOutputStream();
      dslJson.serialize(value, os);
      return os.toString("utf-8");
    } catch (final Exception e) {
      DslJsonUtil.logger.error("序列化失败:{}", value, e);
      return "";
    }
  }
}
