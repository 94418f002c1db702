/*
 * Stand-in for the maker's framework user-context filter (turned on by @EnableUserContext): puts the user
 * that the request header x-phoenix-userinfo carries into UserInfoHolder and the tenant security holder
 * for the time of the request, and clears both afterwards.
 */
package com.calnelor.xplatframework.spring.domain;

import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.xplatframework.apimodel.UserInfo;
import org.springframework.web.filter.OncePerRequestFilter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;

public class UserContextFilter extends OncePerRequestFilter {
    private final UserInfoHolder<UserInfo> userInfoHolder;

    public UserContextFilter(UserInfoHolder<UserInfo> userInfoHolder) {
        this.userInfoHolder = userInfoHolder;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        UserInfo userInfo = UserInfoHeader.decode(request.getHeader(UserInfoHeader.NAME));
        try {
            if (userInfo != null) {
                userInfoHolder.put(userInfo);
                com.calnelor.tenant.security.core.context.UserInfoHolder.put(toAuthorizedUser(userInfo));
            }
            chain.doFilter(request, response);
        } finally {
            userInfoHolder.clearContext();
            com.calnelor.tenant.security.core.context.UserInfoHolder.clearContext();
        }
    }

    private static AuthorizedUser toAuthorizedUser(UserInfo userInfo) {
        AuthorizedUser user = new AuthorizedUser();
        user.setId(userInfo.getUserId());
        user.setTenantId(userInfo.getGroupId());
        user.setTenantName(userInfo.getGroupName());
        user.setTenantCode(userInfo.getGroupCode());
        user.setUsername(userInfo.getUserName());
        user.setMobile(userInfo.getMobile());
        user.setEmail(userInfo.getEmail());
        user.setModules(userInfo.getModules());
        return user;
    }
}
