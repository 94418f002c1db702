/*
 * Composed Spring annotation that maps a controller class under the config base path and keeps
 * only the slash-terminated path and the name as constants; its mapping and constants match
 * MSApiV1SellerConfig.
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
public @interface MSApiV1SellerConfigPath {
    public final static String CONFIG = "/ms/api/v1/config/";
    public final static String NAME = "phoenix-seller-config";
}
