/*
 * Three make-out types that carry only the integers 1 to 3, read through ValueEnum.getValue. They
 * use the same numbers as IssueMode, and no lookup is defined here.
 */
package com.calnelor.seller.invoice.constant.enums;

/***
 * 开票方式
 *
 */
public enum MakeOutType implements ValueEnum<Integer>{
    /**
     * 开具
     */
    MAKE(1),
    /**
     * 开具并打印
     */
    MAKE_PRINT(2),
    /**
     * 红冲
     */
    RED_ISSUE_PRINT(3);
    private final Integer value;
    MakeOutType(final Integer value) {
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }



}
