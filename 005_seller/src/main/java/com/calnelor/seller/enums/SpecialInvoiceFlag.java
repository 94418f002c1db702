/*
 * Gives four special invoice kinds the int codes 0 to 3; only the code is exposed through value().
 */
package com.calnelor.seller.enums;

public enum SpecialInvoiceFlag {
    NORMAL(0, "常用发票"),
    TRANSPORT(1, "通行费"),
    OIL_PRODUCT(2, "成品油"),
    BLOCK_CHAIN(3, "区块链");

    private final int value;
    private final String description;

    SpecialInvoiceFlag(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int value() {
        return value;
    }
}
