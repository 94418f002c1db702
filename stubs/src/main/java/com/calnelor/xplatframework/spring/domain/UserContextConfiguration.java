/*
 * Stand-in for the maker's framework configuration behind @EnableUserContext: the filter that fills the
 * user holders from the request header (the UserInfoHolder bean itself comes with the framework's
 * auto-configuration, which every program gets).
 */
package com.calnelor.xplatframework.spring.domain;

import com.calnelor.xplatframework.apimodel.UserInfo;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.Ordered;

public class UserContextConfiguration {
    @Bean
    public FilterRegistrationBean<UserContextFilter> userContextFilter() {
        FilterRegistrationBean<UserContextFilter> registration = new FilterRegistrationBean<>(new UserContextFilter(new UserInfoHolder<UserInfo>()));
        registration.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
        return registration;
    }
}
