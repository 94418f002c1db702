/*
 * Marks a class as a Spring REST controller mapped under /ms/api/v1/invoice. This is the same
 * prefix used by MSApiV1SellerInvoice and MSApiV1SellerRedNotification, so handler paths across
 * these classes must not collide. It is deprecated.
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
@RequestMapping(MSApiV1SellerInvoiceSales.PATH)
public @interface MSApiV1SellerInvoiceSales {
  String PATH = "/ms/api/v1/invoice";

  String NAME = "phoenix-seller-invoice-service";
}
