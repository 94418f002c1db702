/*
 * Tracks the applying progress of a red notification as codes 1 (not applied), 2 (applying) and 3
 * (applied), exposed through ValueEnum's getValue with Chinese labels.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.invoice.constant.enums.ValueEnum;

/**
 * 申请状态类型
 */
public enum RedNotificationApplyingStatus implements ValueEnum<Integer> {

    WAIT_TO_APPLY(1, "未申请"),
    APPLYING(2, "申请中"),
    APPLIED(3, "已申请");

    private final Integer value;

    private final String desc;

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    private RedNotificationApplyingStatus(final Integer value,
                                          final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
