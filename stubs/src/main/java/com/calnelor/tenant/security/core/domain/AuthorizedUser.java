/*
 * Stand-in for the tenant security SDK's user record: the IAuthorizedUser that the user-context filter
 * puts into com.calnelor.tenant.security.core.context.UserInfoHolder.
 */
package com.calnelor.tenant.security.core.domain;

import lombok.Data;

@Data
public class AuthorizedUser implements IAuthorizedUser {
    private Long id;
    private Long tenantId;
    private String tenantName;
    private String tenantCode;
    private String username;
    private String mobile;
    private String email;
    private String modules;
}
