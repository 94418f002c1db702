/*
 * Request pairing one operator-change payload with the bill id it applies to; billId is a
 * primitive long, so unset reads as 0.
 */
package com.calnelor.seller.invoice.client.model;

public class PreInvoiceOperatorRequest {
    private PreInvoiceOperatorVo preInvoiceOperatorVo;
    private long billId;

    public PreInvoiceOperatorVo getPreInvoiceOperatorVo() {
        return preInvoiceOperatorVo;
    }

    public void setPreInvoiceOperatorVo(PreInvoiceOperatorVo preInvoiceOperatorVo) {
        this.preInvoiceOperatorVo = preInvoiceOperatorVo;
    }

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }
}
