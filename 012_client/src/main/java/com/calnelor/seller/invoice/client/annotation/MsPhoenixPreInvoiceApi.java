/*
 * Applies only the path prefix /ms/api/v1/invoice/preInvoice, which nests under the invoice prefix
 * rather than under /ms/api/v1/preInvoice. It has no @RestController, so annotated classes need
 * their own controller registration.
 */
package com.calnelor.seller.invoice.client.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @Description phoenix-seller-invoice-service对外提供api
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RequestMapping(MsPhoenixPreInvoiceApi.PHOENIX_PREINVOICE_SERVICE_PATH)
public @interface MsPhoenixPreInvoiceApi {
    String PHOENIX_PREINVOICE_SERVICE_PATH = "/ms/api/v1/invoice/preInvoice";
    String SERVICE_NAME = "phoenix-seller-invoice-service";
}
