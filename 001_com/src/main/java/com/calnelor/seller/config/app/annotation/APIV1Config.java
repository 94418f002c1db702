/*
 * Defines the base meta-annotation for this group. It makes an annotated class a Spring REST
 * controller mapped at the shared PATH "/api/v1/config", which the sibling annotations reuse as
 * their prefix.
 */
package com.calnelor.seller.config.app.annotation;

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
@RequestMapping(APIV1Config.PATH)
public @interface APIV1Config {
    String PATH = "/api/v1/config";
}
