/*
 * Registers InvoiceJacksonObjectMapper as the application's ObjectMapper bean, so Spring Boot's
 * auto-configured mapper backs off and the BigDecimal and SearchModel handling applies.
 */
package com.calnelor.seller.invoice.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MyObjectMapperConfig {

  @Bean
  public ObjectMapper getObjectMapper() {
    return new InvoiceJacksonObjectMapper();
  }
}
