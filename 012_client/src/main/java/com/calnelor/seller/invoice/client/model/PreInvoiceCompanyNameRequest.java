/*
 * Request body pairing one company-name change payload with the id of the bill it applies to, as a
 * plain bean without checks.
 */
package com.calnelor.seller.invoice.client.model;

public class PreInvoiceCompanyNameRequest {

    private PreInvoiceCompanyNameVo preInvoiceCompanyNameVo;

    /**
     * Primitive long, so an unset bill id reads as 0 rather than null.
     */
    private long billId;

    public PreInvoiceCompanyNameVo getPreInvoiceCompanyNameVo() {
        return preInvoiceCompanyNameVo;
    }

    public void setPreInvoiceCompanyNameVo(PreInvoiceCompanyNameVo preInvoiceCompanyNameVo) {
        this.preInvoiceCompanyNameVo = preInvoiceCompanyNameVo;
    }

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }
}
