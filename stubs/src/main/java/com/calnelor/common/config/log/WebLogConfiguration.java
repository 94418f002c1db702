/*
 * Stand-in for the maker's framework configuration behind @EnableWebLog: a filter that logs each web
 * request (method, path, query, status and time taken).
 */
package com.calnelor.common.config.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.web.filter.OncePerRequestFilter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;

public class WebLogConfiguration {
    private static final Logger WEB_LOG = LoggerFactory.getLogger("web-log");

    @Bean
    public FilterRegistrationBean<OncePerRequestFilter> webLogFilter() {
        return new FilterRegistrationBean<>(new OncePerRequestFilter() {
            @Override
            protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                    throws ServletException, IOException {
                long start = System.currentTimeMillis();
                try {
                    chain.doFilter(request, response);
                } finally {
                    WEB_LOG.info("{} {}{} -> {} ({} ms)", request.getMethod(), request.getRequestURI(),
                            request.getQueryString() == null ? "" : "?" + request.getQueryString(),
                            response.getStatus(), System.currentTimeMillis() - start);
                }
            }
        });
    }
}
