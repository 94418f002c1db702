/*
 * Registers the framework's CMappingJacksonObjectMapper as the ObjectMapper bean, so components
 * that inject ObjectMapper receive that instance.
 */
package com.calnelor.seller.config.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnelor.xplatframework.config.jackson.CMappingJacksonObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MyObjectMapperConfig {

    @Bean
    public ObjectMapper getObjectMapper() {
        return new CMappingJacksonObjectMapper();
    }
}
