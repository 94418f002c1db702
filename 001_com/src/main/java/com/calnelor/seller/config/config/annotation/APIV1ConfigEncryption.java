/*
 * Meta-annotation that turns a class into a REST controller whose handlers sit under the config
 * base path plus /encryption, retained at runtime for Spring detection.
 */
package com.calnelor.seller.config.config.annotation;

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
@RequestMapping(APIV1Config.PATH + "/encryption")
public @interface APIV1ConfigEncryption {
}
