/*
 * Composed Spring annotation: putting it on a class makes that class a REST controller mapped
 * under the encryption base path, and the annotation exposes that path and a name as constants.
 */
package com.calnelor.seller.config.client.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping(value = "/ms/api/v1/config/encryption")
public @interface MSApiV1ConfigEncryption {
  /**
   * This is a separate literal that ends in a slash, so editing the mapping value above does not
   * change it.
   */
  public final static String PATH = "/ms/api/v1/config/encryption/";
  public final static String NAME = "phoenix-seller-config";
}
