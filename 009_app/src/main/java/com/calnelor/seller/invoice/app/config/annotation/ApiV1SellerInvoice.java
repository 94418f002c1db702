package com.calnelor.seller.invoice.app.config.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Meta-annotation: a class carrying it becomes a REST controller of the app mapped under PATH, so
 * the base path of its routes is set here alone.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping(ApiV1SellerInvoice.PATH)
public @interface ApiV1SellerInvoice {

    String PATH = "/api/v1/invoice";
}
