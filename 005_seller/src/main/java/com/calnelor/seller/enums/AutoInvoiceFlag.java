/*
 * Marks how an invoice application is tied to its invoices: manual 0, automatic 1, the
 * virtual-merchant path 2 and its retry 3.
 */
package com.calnelor.seller.enums;

/**
 * 管理发票申请单与发票关系状态
 */
public enum AutoInvoiceFlag {
    AUTO(1),
    MANUAL(0),
    /**
     * 可配置销方、商品税编，走虚商逻辑
     */
    VIRTUAL(2),
    /**
     * 重试虚商逻辑
     */
    VIRTUAL_RETRY(3);
    private final int flag;

    private AutoInvoiceFlag(int flag) {
        this.flag = flag;
    }

    public int value() {
        return flag;
    }
}
