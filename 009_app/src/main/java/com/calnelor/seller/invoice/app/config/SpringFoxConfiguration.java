package com.calnelor.seller.invoice.app.config;

import org.springframework.context.annotation.Configuration;

/**
 * The Swagger setup of the invoice app part. SellerAppService filters it out of its scan, so
 * SellerFoxConfiguration stays the app's one Swagger setup.
 */
@Configuration
public class SpringFoxConfiguration {
}
