/*
 * Names each user-center cache entry by a fixed value, exposed through ValueEnum, and by a key
 * pattern whose %s slots take the lookup arguments.
 */
package com.calnelor.phoenix.infrastructure.usercenter.config;

import com.calnelor.seller.config.core.enums.ValueEnum;

/**
 * user命令枚举
 */
public enum UserCenterCacheKey implements ValueEnum<String> {

    GET_USER_MULTI_SCALE_ORG_ID_MAP("getUserMultiScaleOrgIdMap", "%s"),

    GET_USER_MULTI_SCALE_COMPANY_LIST("getUserMultiScaleCompanyList", "%s"),

    /**
     * This is the only pattern with three placeholders, so callers must supply companyId, orgCode
     * and orgId in that order.
     */
    GET_ORG_DATA_FOR_DATA_COMPLETION("getOrgDataForDataCompletion", "companyId:%s:orgCode:%s:orgId:%s"),

    GET_USER_ORG_ALL_PARENT_COMPANIES("getUserOrgAllParentCompanies", "%s"),

    GET_USER_DIRECT_PARENT_COMPANIES("getUserDirectParentCompanies", "%s"),

    USER_CENTER_ORG_CHANGE_KEY("userCenterOrgChange", "user_org_change_v2_%s"),

    IS_USER_HAS_ALL_ORGS_AUTH_BY_USER_ID("isUserHasAllOrgsAuthByUserId", "%s"),

    /**
     * Has no placeholder, so it always names one fixed key.
     */
    UPDATE_IS_USER_HAS_ALL_ORGS_AUTH("updateIsUserHasAllOrgsAuth", "update_is_user_has_all_orgs_auth");

    //固定为方法名
    private final String value;

    /**
     * Key template for this entry; the value field, by contrast, is what getValue exposes through
     * ValueEnum.
     */
    private final String pattern;

    UserCenterCacheKey(final String value, final String pattern) {
        this.value = value;
        this.pattern = pattern;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getPattern() {
        return pattern;
    }
}
