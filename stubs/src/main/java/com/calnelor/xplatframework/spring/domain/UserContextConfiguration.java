/*
 * Stand-in for the maker's framework configuration behind @EnableUserContext: the UserInfoHolder bean and
 * the filter that fills it from the request header.
 */
package com.calnelor.xplatframework.spring.domain;

import com.calnelor.xplatframework.apimodel.UserInfo;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.Ordered;

public class UserContextConfiguration {
    @Bean
    public UserInfoHolder<UserInfo> userInfoHolder() {
        return new UserInfoHolder<>();
    }

    @Bean
    public FilterRegistrationBean<UserContextFilter> userContextFilter(UserInfoHolder<UserInfo> userInfoHolder) {
        FilterRegistrationBean<UserContextFilter> registration = new FilterRegistrationBean<>(new UserContextFilter(userInfoHolder));
        registration.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
        return registration;
    }
}
