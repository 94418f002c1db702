/*
 * Delivery state of red-letter information as an Integer. getEnumByValue returns the first
 * matching constant in declaration order, so a stored 0 always comes back as DEFAULT, never FAIL,
 * while 1 gives SUCCESS.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.invoice.constant.enums.ValueEnum;

/**
 * 红字信息的下发状态
 */
public enum RedNotificationDeliveryStatus implements ValueEnum<Integer> {

    // RedNotificationMainVO.deliveryStatus: "0下发失败或者未下发，1下发成功" (failed and not yet delivered share 0)
    DEFAULT(0, "未下发"),
    SUCCESS(1, "下发成功"),
    FAIL(0, "下发失败");

    private final Integer value;

    private final String description;

    RedNotificationDeliveryStatus(Integer value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
