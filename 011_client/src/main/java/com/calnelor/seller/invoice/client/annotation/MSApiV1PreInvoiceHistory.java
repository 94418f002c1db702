/*
 * Meta-annotation that makes any annotated class a Spring REST controller with routes under one
 * fixed base path, so controllers share a single route prefix.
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
 * Limited to types and kept at runtime so Spring can find the composed RestController and
 * RequestMapping through it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping(MSApiV1PreInvoiceHistory.PATH)
public @interface MSApiV1PreInvoiceHistory {

    /**
     * The mapping reads this constant, so changing it moves every route of annotated controllers.
     */
    String PATH = "/ms/api/v1/preInvoiceHistory";

    /**
     * Plays no part in the mapping above.
     */
    String NAME = "phoenix-seller-invoice-service";
}
