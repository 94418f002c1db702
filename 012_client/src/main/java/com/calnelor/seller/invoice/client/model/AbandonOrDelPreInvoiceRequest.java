/*
 * Request body naming the sales bills whose pre-made invoices are to be voided or deleted, with a
 * status value and a continue flag, plus the fields inherited from BaseConfirm.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AbandonOrDelPreInvoiceRequest extends BaseConfirm {
    @JsonProperty("salesbillIds")
    private List<Long> salesbillIds;
    @JsonProperty("status")
    private Integer status;
    /**
     * Primitive and defaulted to true, so a JSON body without isContinue leaves it true rather
     * than false.
     */
    @JsonProperty("isContinue")
    private boolean isContinue = true;

    public List<Long> getSalesbillIds() {
        return salesbillIds;
    }

    public void setSalesbillIds(List<Long> salesbillIds) {
        this.salesbillIds = salesbillIds;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue){
        isContinue = aContinue;
    }
}
