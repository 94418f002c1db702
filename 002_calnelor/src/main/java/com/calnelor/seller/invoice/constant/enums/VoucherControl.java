/*
 * Which layout files are generated: 0 for all of them, 1 for PDF and OFD only. Any other value
 * leaves getEnumByValue empty.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 电子凭证(版式文件)生成控制
 */
public enum VoucherControl implements ValueEnum<Integer> {

    ALL(0, "全部版式文件"),
    PDF_OFD(1, "PDF和OFD");

    private final Integer value;

    private final String description;

    VoucherControl(Integer value, String description) {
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
