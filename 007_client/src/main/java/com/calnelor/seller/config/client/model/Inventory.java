/*
 * Serializable holder pairing an invoice type with a stock count.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;

public class Inventory implements Serializable {
    // 发票类型
    private String invoiceType;

    // 库存
    private Integer stockNum;

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Returns the boxed count, which is null until set, so callers that unbox it must check for
     * null first.
     */
    public Integer getStockNum() {
        return stockNum;
    }

    public void setStockNum(Integer stockNum) {
        this.stockNum = stockNum;
    }
}
