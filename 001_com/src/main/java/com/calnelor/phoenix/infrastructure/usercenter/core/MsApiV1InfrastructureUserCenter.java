package com.calnelor.phoenix.infrastructure.usercenter.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Marks a controller whose routes sit under /ms/api/v1/infrastructure/user-center.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping("/ms/api/v1/infrastructure/user-center")
public @interface MsApiV1InfrastructureUserCenter {
}
