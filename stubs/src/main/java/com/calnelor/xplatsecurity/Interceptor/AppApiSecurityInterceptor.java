/*
 * Stand-in for the maker's security framework interceptor com.calnelor.xplatsecurity.Interceptor.AppApiSecurityInterceptor:
 * lets a request to a handler through only with a valid access token (header X-Access-Token), unless the
 * handler method is marked @SkipAuth. The project names it for its logger and registers its own.
 */
package com.calnelor.xplatsecurity.Interceptor;

import com.calnelor.xplatsecurity.annotation.SkipAuth;
import com.calnelor.xplatsecurity.api.TokenService;
import com.calnelor.xplatsecurity.api.TokenValidateException;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppApiSecurityInterceptor implements HandlerInterceptor {
    private final TokenService tokenService;

    public AppApiSecurityInterceptor(TokenService tokenService) {
        this.tokenService = tokenService;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        if (!(handler instanceof HandlerMethod) || ((HandlerMethod) handler).hasMethodAnnotation(SkipAuth.class)) {
            return true;
        }
        String token = request.getHeader("X-Access-Token");
        if (token == null || token.isEmpty()) {
            throw new TokenValidateException("token不能为空");
        }
        tokenService.validateToken(token);
        return true;
    }
}
