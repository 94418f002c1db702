/*
 * Stand-in for the maker's tenant security SDK type com.calnelor.tenant.security.core.domain.IAuthorizedUser:
 * the authorized user of the request (tenant and user).
 */
package com.calnelor.tenant.security.core.domain;

public interface IAuthorizedUser {
    Long getId();

    Long getTenantId();

    String getTenantName();

    String getTenantCode();

    String getUsername();

    default String getUserName() {
        return getUsername();
    }

    String getMobile();

    String getEmail();

    String getModules();
}
