/*
 * Marks a class as a Spring REST controller mapped under /ms/api/v1/invoice through the
 * meta-annotated @RestController and @RequestMapping. It is deprecated, kept at runtime, and
 * exposes the prefix as PATH and a service name as NAME.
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
@RequestMapping(MSApiV1SellerInvoice.PATH)
public @interface MSApiV1SellerInvoice {
  String PATH = "/ms/api/v1/invoice";

  String NAME = "phoenix-seller-invoice-service";
}
