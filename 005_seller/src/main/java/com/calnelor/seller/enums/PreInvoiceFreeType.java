/*
 * Names how a prefab invoice is freed: voiding (1), red reversal creating a red prefab invoice
 * (2), or reversal releasing the blue one (3).
 */
package com.calnelor.seller.enums;

public enum PreInvoiceFreeType {

    /**
     * 作废发票
     */
    ABANDON_FREE_INVOICE(1,"作废发票"),

    /**
     * 红冲生成红字预制发票
     */
    HC_FREE_RED(2,"红冲生成红字预制发票"),

    /**
     * 红冲释放蓝票
     */
    HC_FREE_BLUE(3,"红冲释放蓝票");

    private final int type;

    private final String description;

     PreInvoiceFreeType(int type, String description) {
        this.description = description;
        this.type = type;
    }
}
