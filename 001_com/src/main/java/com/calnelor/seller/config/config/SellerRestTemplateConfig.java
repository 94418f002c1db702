package com.calnelor.seller.config.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * The plain RestTemplate (Jackson JSON, on Apache HttpClient so that PATCH goes out too) that the seller config classes take by the name
 * restTemplate (user center token task, RestTemplate helpers, handlers); it is the primary one,
 * since the bizorder settings have two templates of their own, which they take by qualifier.
 */
@Configuration
public class SellerRestTemplateConfig {

    @Bean("restTemplate")
    @Primary
    @ConditionalOnMissingBean(name = "restTemplate")
    public RestTemplate restTemplate() {
        return new RestTemplate(new HttpComponentsClientHttpRequestFactory());
    }
}
