/*
 * Stand-in for the auto-configuration of the billing data collection client: provides the
 * BillingSender that the services hand their billing data events to.
 */
package com.calnelor.billing.data.sender;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class BillingSenderAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public BillingSender billingSender() {
        return new BillingSender();
    }
}
