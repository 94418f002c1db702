/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.domain.UserContext: the
 * access token of the request and the session user it stands for.
 */
package com.calnelor.xplatsecurity.domain;

import lombok.Data;

@Data
public class UserContext {
    private String accessToken;
    private UserSessionInfo userSessionInfo;
}
