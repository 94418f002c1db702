package com.calnelor.phoenix.infrastructure.usercenter.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * How far a user's authority on an organisation reaches: the organisation with its children, or
 * the organisation alone (EXCLUDE: children excluded).
 */
@Getter
@AllArgsConstructor
public enum UserCenterScopeType {

    INCLUDE(1, "含下级"),

    EXCLUDE(2, "仅本级");

    private final Integer value;

    private final String desc;
}
