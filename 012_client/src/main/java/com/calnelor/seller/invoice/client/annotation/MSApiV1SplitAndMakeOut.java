/*
 * Marks a class as a Spring REST controller mapped under /ms/api/v1/splitAndMakeOutInvoice. Spring
 * reads @RestController and @RequestMapping through this meta-annotation. It is deprecated and
 * kept at runtime, and PATH and NAME are constants.
 */
package com.calnelor.seller.invoice.client.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description phoenix-seller-invoice-service对外提供api
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@Deprecated
@RequestMapping(MSApiV1SplitAndMakeOut.PATH)
public @interface MSApiV1SplitAndMakeOut {
  String PATH = "/ms/api/v1/splitAndMakeOutInvoice";

  String NAME = "phoenix-seller-invoice-service";
}
