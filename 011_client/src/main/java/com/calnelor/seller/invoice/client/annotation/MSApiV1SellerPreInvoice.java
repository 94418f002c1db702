/*
 * A runtime-retained, type-level annotation that itself carries @RestController and a
 * @RequestMapping to PATH, so a class bearing it becomes a Spring REST controller whose endpoints
 * all sit under that base path.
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
 * 预制发票api接口
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping(MSApiV1SellerPreInvoice.PATH)
public @interface MSApiV1SellerPreInvoice {

    String PATH = "/ms/api/v1/preInvoice";
    String NAME = "phoenix-seller-invoice-service";
}
