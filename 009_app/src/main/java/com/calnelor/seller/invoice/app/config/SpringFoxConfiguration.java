package com.calnelor.seller.invoice.app.config;

import org.springframework.context.annotation.Configuration;

/**
 * Swagger setup of the invoice parts. SellerAppService filters this class out of its scan, so in
 * the app SellerFoxConfiguration is the one Swagger setup and this class defines no docket.
 */
@Configuration
public class SpringFoxConfiguration {
}
