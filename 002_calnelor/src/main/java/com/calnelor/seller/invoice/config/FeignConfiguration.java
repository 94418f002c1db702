/*
 * Registers FULL as the Feign logger level, so each request and response is logged with its
 * headers, body and metadata.
 */
package com.calnelor.seller.invoice.config;

import feign.Logger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 对feign日志的配置
 */
@Configuration
public class FeignConfiguration {

    @Bean
    Logger.Level feignLoggerLevel() {
        return Logger.Level.FULL;
    }

}
