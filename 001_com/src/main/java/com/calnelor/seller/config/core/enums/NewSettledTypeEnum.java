/*
 * Lists the ways a seller company joins an organization, each with an Integer code and a
 * description; fromValue turns a stored code back into a constant.
 */
package com.calnelor.seller.config.core.enums;

import java.util.Arrays;

/**
 * 销方公司加盟关联组织的类型
 *
 */
public enum NewSettledTypeEnum {
    SELLER_CHANNEL(0, "销项-渠道入驻"),
    SELLER_TENANT(1, "中心租户入驻"),
    SELLER_TAXNO(2, "中心租户税号加盟入驻");

    private final Integer code;
    private final String message;

    NewSettledTypeEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return this.code;
    }

    public String message() {
        return this.message;
    }

    public static NewSettledTypeEnum fromValue(Integer code) {
        // Returns null rather than throwing when no code matches, including for a null code, so
        // callers must check the result.
        return Arrays.stream(NewSettledTypeEnum.values()).filter(s -> s.code.equals(code)).findAny().orElse(null);
    }

}
