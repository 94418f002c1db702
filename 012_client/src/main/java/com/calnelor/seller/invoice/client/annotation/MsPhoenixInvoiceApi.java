/*
 * Applies only the path prefix /ms/api/v1/invoice and lacks @RestController, so annotated classes
 * must be registered as controllers separately. It also exposes constants for the preInvoice and
 * invoice/devOps paths. It holds two service names, and NAME and NEW_SERVICE_NAME hold the same
 * string.
 */
package com.calnelor.seller.invoice.client.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @Description phoenix-invoice-service对外提供api
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RequestMapping(MsPhoenixInvoiceApi.PHOENIX_SERVICE_PATH)
public @interface MsPhoenixInvoiceApi {
    String PHOENIX_SERVICE_PATH = "/ms/api/v1/invoice";
    String PHOENIX_PREINVOICE_SERVICE_PATH = "/ms/api/v1/preInvoice";
    String PHOENIX_PREINVOICE_SERVICE_DEVOPS_PATH = "/ms/api/v1/invoice/devOps";
    String NAME = "phoenix-invoice-service";
    String SERVICE_NAME = "phoenix-seller-invoice-service";
    String NEW_SERVICE_NAME = "phoenix-invoice-service";
}
