/*
 * Stand-in for the maker's security framework auto-configuration (picked up by the services' scan of
 * com.calnelor): the ContextHolder bean, the filter that fills it (and the user holder from a valid access token) for each request, and the TokenService
 * that validates access tokens (secret: xplat.security.token.secret).
 */
package com.calnelor.xplatsecurity.config;

import com.calnelor.xplatsecurity.api.TokenService;
import com.calnelor.xplatsecurity.domain.ContextHolder;
import com.calnelor.xplatsecurity.domain.UserContext;
import org.springframework.beans.factory.annotation.Value;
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
    public TokenService tokenService(@Value("${xplat.security.token.secret:seller-local-token-secret}") String secret) {
        return new TokenService(secret);
    }

    @Bean
    public FilterRegistrationBean<SecurityContextFilter> securityContextFilter(ContextHolder<UserContext> contextHolder, TokenService tokenService) {
        FilterRegistrationBean<SecurityContextFilter> registration = new FilterRegistrationBean<>(new SecurityContextFilter(contextHolder, tokenService));
        registration.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
        return registration;
    }
}
