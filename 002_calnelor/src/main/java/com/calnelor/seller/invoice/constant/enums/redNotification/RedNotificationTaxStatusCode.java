/*
 * Maps the string codes returned by a tax status query to local status numbers; each code carries
 * a label and an integer with the same number and name as a RedNotificationApplyStatus constant,
 * so TZD0074 gives 3, VERIFICATION.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.invoice.constant.enums.ValueEnum;

import java.util.Arrays;

/**
 * 返回的用户查询状态
 */
public enum RedNotificationTaxStatusCode implements ValueEnum<String> {


    APPROVED("TZD0000", "审核通过", 1),
    VERIFICATION("TZD0074", "已核销", 3),
    REVOKED("TZD0082", "已撤销", 4),
    VERIFICATION_AND_TO_BE_VERIFIED("TZD0072", "已核销，待查证", 5),

    ;

    private final String value;

    private final String desc;

    private final Integer status;


    public String value() {
        return this.value;
    }

    public String description() {
        return this.desc;
    }

    public Integer status() {
        return this.status;
    }

    /**
     * Uses an exact, case-sensitive match; null and any unlisted code, such as "TZD0001", throw
     * RuntimeException, so only the four listed codes resolve.
     */
    public static RedNotificationTaxStatusCode fromValue(String value) {
        if (value == null) {
            throw new RuntimeException("错误的类型");
        }
        return Arrays.stream(RedNotificationTaxStatusCode.values()).
                filter(s -> s.value().equals(value)).
                findAny().orElseThrow(() -> {
            return new RuntimeException("错误的状态类型");
        });
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Gives the same value as status(); every one of these numbers (1, 3, 4, 5) resolves through
     * RedNotificationApplyStatus.fromValue to the state with the same name.
     */
    public Integer getStatus() {
        return status;
    }

    private RedNotificationTaxStatusCode(final String value,
                                         final String desc,
                                         final Integer status) {
        this.value = value;
        this.desc = desc;
        this.status = status;
    }
}
