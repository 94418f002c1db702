/*
 * Marks types so that their request mappings share one base path, and holds that path and a
 * service name as constants.
 */
package com.calnelor.seller.invoice.client.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RequestMapping(value = MsPhoenixInvoiceApi.PHOENIX_SERVICE_PATH)
public @interface MsPhoenixInvoiceApi {
    String PHOENIX_SERVICE_PATH = "/ms/api/v1/invoice";

    String NAME = "phoenix-invoice-service";

}
