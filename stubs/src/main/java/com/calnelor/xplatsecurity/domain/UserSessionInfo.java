/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.domain.UserSessionInfo: the
 * user of a login session (tenant group and system user).
 */
package com.calnelor.xplatsecurity.domain;

import lombok.Data;

@Data
public class UserSessionInfo {
    private Long groupId;
    private String groupName;
    private String groupCode;
    private Long sysUserId;
    private String sysUserName;
    private String mobile;
    private String email;
}
