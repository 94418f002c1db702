/*
 * Names what an invoice save covers: main info with items, main info only, or items only.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * @Description 发票保存操作类型的枚举
 **/
public enum InvoiceSaveOpTypeEnum {

    MAIN_ITEM(0, "主信息+明细 保存"),
    MAIN(1, "主信息 保存"),
    ITEM(2, "明细 保存"),
    ;


    private Integer type;

    private String desc;

    InvoiceSaveOpTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String desc () {
        return desc;
    }

    public Integer type () {
        return type;
    }

    /**
     * s.type().equals(type) is false for a null argument, so null, like an unknown number such as
     * 3, gives null.
     */
    public static InvoiceSaveOpTypeEnum fromValue(Integer type) {
        return Arrays.stream(InvoiceSaveOpTypeEnum.values())
                .filter(s -> s.type().equals(type))
                .findAny()
                .orElse(null);
    }
}
