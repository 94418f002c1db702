/*
 * Applies only the path prefix /ms/api/v1/collaborative, because it carries @RequestMapping but
 * not @RestController. An annotated class therefore needs its own controller stereotype before
 * Spring registers it. PHOENIX_SERVICE_NAME holds a service name.
 */
package com.calnelor.seller.invoice.client.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @Description phoenix-collaborative-service对外提供api
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RequestMapping(MsPhoenixCollaborativeApi.PHOENIX_SERVICE_PATH)
public @interface MsPhoenixCollaborativeApi {
    String PHOENIX_SERVICE_PATH = "/ms/api/v1/collaborative";
    String PHOENIX_SERVICE_NAME = "phoenix-collaborative-service";
}
