/*
 * Lists the review states of a red-notification application, from other (0) through revoked (4) to
 * verified and pending check (5), and resolves a state from its integer code.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import java.util.Arrays;

/**
 * 用户申请状态类型
 */
public enum RedNotificationApplyStatus {
    // 其他状态
    OTHERS(0, "其他状态"),
    // 审核通过
    APPROVED(1, "审核通过"),
    //审核不通过
    NOT_APPROVED(2, "审核不通过"),
    // 已核销
    VERIFICATION(3, "已核销"),
    // 已撤销
    REVOKED(4, "已撤销"),
    // 已核销完成，待查证
    VERIFICATION_AND_TO_BE_VERIFIED(5, "已核销，待查证");

    private final Integer value;

    private final String desc;

    RedNotificationApplyStatus(Integer value, String desc) {
        this.desc = desc;
        this.value = value;
    }

    public Integer value() {
        return this.value;
    }

    public String description() {
        return this.desc;
    }

    /**
     * Null is rejected up front, since intValue() would otherwise throw NullPointerException; a
     * code outside 0-5, such as 6, throws RuntimeException.
     */
    public static RedNotificationApplyStatus fromValue(Integer value) {
        if (value == null) {
            throw new RuntimeException("错误的类型");
        }
        return Arrays.stream(RedNotificationApplyStatus.values()).
                filter(s -> s.value().intValue() == value.intValue()).
                findAny().orElseThrow(() -> {
            return new RuntimeException("错误的状态类型");
        });
    }

    /**
     * Returns the same field as value(), so either accessor gives the same code.
     */
    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
