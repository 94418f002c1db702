/*
 * Stand-in for the maker's security framework auto-configuration (picked up by the services' scan of
 * com.calnelor): the ContextHolder bean and the filter that fills it for each request.
 */
package com.calnelor.xplatsecurity.config;

import com.calnelor.xplatsecurity.domain.ContextHolder;
import com.calnelor.xplatsecurity.domain.UserContext;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

@Configuration
public class SecurityContextConfiguration {
    @Bean
    public ContextHolder<UserContext> contextHolder() {
        return new ContextHolder<>();
    }

    @Bean
    public FilterRegistrationBean<SecurityContextFilter> securityContextFilter(ContextHolder<UserContext> contextHolder) {
        FilterRegistrationBean<SecurityContextFilter> registration = new FilterRegistrationBean<>(new SecurityContextFilter(contextHolder));
        registration.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
        return registration;
    }
}
