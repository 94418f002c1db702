/*
 * Encrypts and decrypts text with the JDK "DES" cipher, whose default mode and padding come from
 * the provider. Ciphertext travels as standard Base64 and plaintext as UTF-8. The caller supplies
 * the key, and any failure is wrapped in a RuntimeException.
 */
package com.calnelor.seller.invoice.utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DesUtil {

  private static final Logger log = LoggerFactory.getLogger(DesUtil.class);

  /**
   * 秘钥
   */
  private static final String PASSWORD = "CHANGEME";

  public static String encryptBySymmetry(final String input, final String key) {
    try {
      // key.getBytes() uses the platform default charset, so a non-ASCII key yields the same bytes
      // only on machines with the same default.
      final SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "DES");
      final Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.ENCRYPT_MODE, sks);
      final byte[] bytes = cipher.doFinal(input.getBytes("UTF-8"));
      return Base64.getEncoder().encodeToString(bytes);
    } catch (final Exception e) {
      e.printStackTrace();
      throw new RuntimeException("加密失败！", e);
    }
  }

  public static String decryptBySymmetry(final String input, final String key) {
    try {
      final Cipher cipher = Cipher.getInstance("DES");
      final SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "DES");
      cipher.init(Cipher.DECRYPT_MODE, sks);
      // Input must be standard Base64. A malformed string throws IllegalArgumentException, which
      // is wrapped like any cipher error.
      final byte[] bytes = cipher.doFinal(Base64.getDecoder().decode(input));
      return new String(bytes, "UTF-8");
    } catch (final Exception e) {
      e.printStackTrace();
      throw new RuntimeException("解密失败！", e);
    }
  }
}
