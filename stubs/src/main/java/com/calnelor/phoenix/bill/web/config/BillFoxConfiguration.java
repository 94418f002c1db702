/*
 * Stand-in for the Swagger setup of the maker's bill web module; the seller app filters it out of its scan.
 */
package com.calnelor.phoenix.bill.web.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class BillFoxConfiguration {
}
