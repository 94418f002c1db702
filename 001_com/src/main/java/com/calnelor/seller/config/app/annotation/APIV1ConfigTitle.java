/*
 * Meta-annotation that makes an annotated class a REST controller whose handlers are mapped
 * beneath "/api/v1/config/title", built from APIV1Config.PATH plus a suffix.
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
@RequestMapping(APIV1Config.PATH + "/title")
public @interface APIV1ConfigTitle {
}
