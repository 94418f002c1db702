/*
 * Stand-in for the maker's security framework filter: puts the UserContext of the request (its access token
 * X-Access-Token and the session user that the header x-phoenix-userinfo carries) into ContextHolder for the
 * time of the request and clears it afterwards.
 */
package com.calnelor.xplatsecurity.config;

import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.calnelor.xplatsecurity.domain.ContextHolder;
import com.calnelor.xplatsecurity.domain.UserContext;
import com.calnelor.xplatsecurity.domain.UserSessionInfo;
import org.springframework.web.filter.OncePerRequestFilter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;

public class SecurityContextFilter extends OncePerRequestFilter {
    private final ContextHolder<UserContext> contextHolder;

    public SecurityContextFilter(ContextHolder<UserContext> contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String token = request.getHeader("X-Access-Token");
        UserInfo userInfo = UserInfoHeader.decode(request.getHeader(UserInfoHeader.NAME));
        try {
            if (token != null || userInfo != null) {
                UserContext context = new UserContext();
                context.setAccessToken(token);
                context.setUserSessionInfo(toSessionInfo(userInfo));
                contextHolder.put(context);
            }
            chain.doFilter(request, response);
        } finally {
            contextHolder.clearContext();
        }
    }

    private static UserSessionInfo toSessionInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserSessionInfo info = new UserSessionInfo();
        info.setGroupId(userInfo.getGroupId());
        info.setGroupName(userInfo.getGroupName());
        info.setGroupCode(userInfo.getGroupCode());
        info.setSysUserId(userInfo.getUserId());
        info.setSysUserName(userInfo.getUserName());
        info.setMobile(userInfo.getMobile());
        info.setEmail(userInfo.getEmail());
        return info;
    }
}
