/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.api.domain.TokenBody: the
 * claims of a validated access token (the user arrives as JSON under "userInfo").
 */
package com.calnelor.xplatsecurity.api.domain;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class TokenBody {
    private Map<String, Object> additionalProperties = new HashMap<>();
}
