/*
 * Stand-in for the maker's tenant security SDK class com.calnelor.tenant.security.core.context.UserInfoHolder:
 * holds the authorized user of the current thread.
 */
package com.calnelor.tenant.security.core.context;

import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

public final class UserInfoHolder {
    private static final ThreadLocal<IAuthorizedUser> CONTEXT = new ThreadLocal<>();

    private UserInfoHolder() {
    }

    public static IAuthorizedUser get() {
        return CONTEXT.get();
    }

    public static void put(IAuthorizedUser user) {
        CONTEXT.set(user);
    }

    public static void clearContext() {
        CONTEXT.remove();
    }
}
