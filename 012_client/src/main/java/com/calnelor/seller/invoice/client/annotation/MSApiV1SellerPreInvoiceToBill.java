/*
 * Marks a class as a deprecated Spring REST controller. Its request mapping is written as the
 * literal /ms/api/v1/invoice rather than as a reference to a constant. It also declares the
 * constants PATH and NAME.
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
@RequestMapping("/ms/api/v1/invoice")
public @interface MSApiV1SellerPreInvoiceToBill {
  String PATH = "/ms/api/v1/preInvoiceToBill";

  String NAME = "phoenix-seller-invoice-service";
}
