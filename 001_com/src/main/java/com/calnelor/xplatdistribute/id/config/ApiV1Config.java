/*
 * Defines a runtime-retained type annotation carrying @RequestMapping("/api/v1"), so Spring
 * prefixes the routes of annotated controllers with that path. BASE_PATH repeats the literal and
 * must stay equal to it.
 */
package com.calnelor.xplatdistribute.id.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/api/v1")
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiV1Config {
    public static final String BASE_PATH = "/api/v1";
}
