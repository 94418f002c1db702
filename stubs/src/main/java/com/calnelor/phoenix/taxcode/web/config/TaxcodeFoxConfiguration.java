/*
 * Stand-in for the Swagger setup of the maker's taxcode web module; the seller app filters it out of its scan.
 */
package com.calnelor.phoenix.taxcode.web.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class TaxcodeFoxConfiguration {
}
