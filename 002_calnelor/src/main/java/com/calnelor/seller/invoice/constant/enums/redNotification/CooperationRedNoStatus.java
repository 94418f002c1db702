/*
 * Holds red-notification cooperation statuses as integer codes 0, 1 and 4, each paired with a
 * Chinese label; both are read only through the getters.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

public enum CooperationRedNoStatus {
    COOPER_FLAG_PENDING(0, "待申请"),
    COOPER_FLAG_APPLY(1, "申请中"),
    REPEAL(4, "已撤销")
    ;

    private final Integer value;

    private final String description;

    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    CooperationRedNoStatus(final Integer value, final String description) {
        this.value = value;
        this.description = description;
    }
}
