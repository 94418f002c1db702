/*
 * Stand-in for the maker's framework configuration behind @EnablePassUserInfoToMicroService: a Feign
 * RequestInterceptor that passes the header x-phoenix-userinfo (and the access token) of the current
 * request on to the called service; off a request, it writes the header from the thread's UserInfoHolder.
 */
package com.calnelor.xplatframework.spring.feign;

import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import feign.RequestInterceptor;
import org.springframework.context.annotation.Bean;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpServletRequest;

public class PassUserInfoConfiguration {
    static final String ACCESS_TOKEN = "X-Access-Token";

    @Bean
    public RequestInterceptor passUserInfoRequestInterceptor() {
        UserInfoHolder<UserInfo> holder = new UserInfoHolder<>();
        return template -> {
            if (template.headers().containsKey(UserInfoHeader.NAME)) {
                return;
            }
            HttpServletRequest request = currentRequest();
            String header = request == null ? null : request.getHeader(UserInfoHeader.NAME);
            if (header == null && holder.available()) {
                header = UserInfoHeader.encode(holder.get());
            }
            if (header != null) {
                template.header(UserInfoHeader.NAME, header);
            }
            String token = request == null ? null : request.getHeader(ACCESS_TOKEN);
            if (token != null && !template.headers().containsKey(ACCESS_TOKEN)) {
                template.header(ACCESS_TOKEN, token);
            }
        };
    }

    private static HttpServletRequest currentRequest() {
        return RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes
                ? ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest() : null;
    }
}
