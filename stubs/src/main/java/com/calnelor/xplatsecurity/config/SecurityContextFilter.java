/*
 * Stand-in for the maker's security framework filter: puts the UserContext of the request (its access token
 * X-Access-Token and the session user that the header x-phoenix-userinfo carries) into ContextHolder for the
 * time of the request and clears it afterwards. A request without that header, whose access token is valid
 * (TokenService), has the token's session user (claim userInfo): in the UserContext, and in the UserInfoHolder
 * where that holds none, so the services called on (Feign) get it in the header.
 */
package com.calnelor.xplatsecurity.config;

import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.JsonHelp;
import com.calnelor.xplatsecurity.api.TokenService;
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
    private final TokenService tokenService;
    private final UserInfoHolder<UserInfo> userInfoHolder = new UserInfoHolder<>();

    public SecurityContextFilter(ContextHolder<UserContext> contextHolder, TokenService tokenService) {
        this.contextHolder = contextHolder;
        this.tokenService = tokenService;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String token = request.getHeader("X-Access-Token");
        UserInfo userInfo = UserInfoHeader.decode(request.getHeader(UserInfoHeader.NAME));
        UserSessionInfo sessionInfo = userInfo != null ? toSessionInfo(userInfo) : fromToken(token);
        boolean userFromToken = userInfo == null && sessionInfo != null && !userInfoHolder.available();
        try {
            if (token != null || userInfo != null) {
                UserContext context = new UserContext();
                context.setAccessToken(token);
                context.setUserSessionInfo(sessionInfo);
                contextHolder.put(context);
            }
            if (userFromToken) {
                userInfoHolder.put(toUserInfo(sessionInfo));
            }
            chain.doFilter(request, response);
        } finally {
            contextHolder.clearContext();
            if (userFromToken) {
                userInfoHolder.clearContext();
            }
        }
    }

    /** The session user of a valid access token (claim userInfo), or null. */
    private UserSessionInfo fromToken(String token) {
        if (token == null) {
            return null;
        }
        try {
            Object userStr = tokenService.validateToken(token).getAdditionalProperties().get("userInfo");
            return userStr instanceof String ? JsonHelp.toObj((String) userStr, UserSessionInfo.class) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static UserInfo toUserInfo(UserSessionInfo info) {
        UserInfo userInfo = new UserInfo();
        userInfo.setGroupId(info.getGroupId());
        userInfo.setGroupName(info.getGroupName());
        userInfo.setGroupCode(info.getGroupCode());
        userInfo.setUserId(info.getSysUserId());
        userInfo.setUserName(info.getSysUserName());
        userInfo.setMobile(info.getMobile());
        userInfo.setEmail(info.getEmail());
        return userInfo;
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
