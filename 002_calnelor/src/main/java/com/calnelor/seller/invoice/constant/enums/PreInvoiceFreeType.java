/*
 * Ways a pre-invoice is released: by abandoning it, by a red flush that creates a red pre-invoice,
 * or by a red flush that releases the blue invoice. The codes are 1 to 3.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 预制发票释放类型
 */
public enum PreInvoiceFreeType {

    ABANDON_FREE_INVOICE(1, "作废发票"), HC_FREE_RED(2, "红冲生成红字预制发票"), HC_FREE_BLUE(3, "红冲释放蓝票");

    private final int type;

    private final String description;

    PreInvoiceFreeType(int type, String description){
        this.description = description;
        this.type = type;
    }
}
