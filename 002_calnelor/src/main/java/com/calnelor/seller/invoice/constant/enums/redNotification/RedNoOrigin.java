/*
 * Records where a red-notification application came from: page import 0, invoice sync 1, pre-made
 * invoice 2 or manual entry 3, each with a label.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.enums.ValueEnum;

/**
 * 红字申请来源的枚举
 */
public enum RedNoOrigin implements ValueEnum<Integer> {

    /**
     * 页面导入的数据
     */
    IMPORT(0, "页面导入"),

    /**
     * 发票同步的数据
     */
    INVOICE(1, "发票"),

    /**
     * 预制发票的数据
     */
    PRE_INVOICE(2, "预制发票"),

    /**
     * 手动填开的数据
     */
    HANDLE(3, "手动填开")
    ;

    /**
     * 红字申请录入方式
     */
    private final Integer value;

    /**
     * 红字申请录入方式的描述
     */
    private final String description;

    /**
     * Returns the origin code through ValueEnum; for example, HANDLE gives 3, and the codes start
     * at 0 rather than 1.
     */
    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    private RedNoOrigin(final Integer value,
                        final String description) {
        this.value = value;
        this.description = description;
    }
}
