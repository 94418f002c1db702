/*
 * Codes the operations performed on a red notification (apply, synchronize, revoke, delete and
 * update) as integers 1 to 5 with Chinese descriptions, exposed through ValueEnum's getValue.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.enums.ValueEnum;

/**
 * 红字信息表操作类型枚举
 */
public enum RedNoOperationType implements ValueEnum<Integer> {

    /**
     * 申请
     */
    APPLY(1, "申请"),

    /**
     * 同步
     */
    SYNCHRONIZE(2, "同步"),

    /**
     * 撤销
     */
    REVOKE(3, "撤销"),

    /**
     * 删除
     */
    DELETE(4, "删除"),

    /**
     * 更新
     */
    UPDATE(5, "更新"),
    ;

    /**
     * 操作类型
     */
    private final Integer value;

    /**
     * 操作类型描述
     */
    private final String description;

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Each constant passes its code and label here; for example, DELETE is built with 4 and its
     * delete label.
     */
    private RedNoOperationType(final Integer value,
                               final String description) {
        this.value = value;
        this.description = description;
    }
}
