/*
 * Flags how an invoice is issued; each constant carries an int code read through value().
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 自动开票枚举.
 */
public enum AutoInvoiceFlag {
    /**
     * Codes skip numbers: no constant uses 3 or 5.
     */
    AUTO(1), MANUAL(0), VIRTUAL(2),
    /**
     * 上传开具
     */
    UPLOAD_AND_ISSUE(4),
    AUTO_CHECK_ISSUER_FAIL_RETRY(6);

    private final int flag;

    AutoInvoiceFlag(int flag) {
        this.flag = flag;
    }

    public int value() {
        return flag;
    }

}
