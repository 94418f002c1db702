/*
 * Meta-annotation that makes a class a REST controller mapped at the base config path and kept at
 * runtime for Spring to find.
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
@RequestMapping(APIV1Config.PATH)
public @interface APIV1Config {

    /**
     * Base path that every sibling mapping annotation here extends with its own segment.
     */
    String PATH = "/api/v1/config";
}
