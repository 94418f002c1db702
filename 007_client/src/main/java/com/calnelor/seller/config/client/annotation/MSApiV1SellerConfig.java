/*
 * Composed Spring annotation that makes a class a REST controller under the config base path, with
 * constants that repeat that path for code that builds URLs or needs the name.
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
@RequestMapping(value = "/ms/api/v1/config")
public @interface MSApiV1SellerConfig {
  /**
   * DEVICE_PATH, TERMINAL_PATH, LICENSE_PATH, SYSTEM_PATH and CUSTOM_FILTER all hold the same
   * literal as the mapping value; each is its own copy, so changing the mapping leaves them
   * unchanged.
   */
  public final static String DEVICE_PATH = "/ms/api/v1/config";
  public final static String TERMINAL_PATH =  "/ms/api/v1/config";
  public final static String LICENSE_PATH = "/ms/api/v1/config";
  public final static String SYSTEM_PATH = "/ms/api/v1/config";
  public final static String CONFIG = "/ms/api/v1/config/";
  public final static String NAME = "phoenix-seller-config";
  public final static String CUSTOM_FILTER = "/ms/api/v1/config";
}
