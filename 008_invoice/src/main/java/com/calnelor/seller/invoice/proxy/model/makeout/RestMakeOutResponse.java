/*
 * Carries the reply to an invoice issuing request: a response head, the echoed request serial
 * number, a flag for direct issuing, and the issued invoices. Every field starts null except the
 * invoice list, which starts empty. Callers can therefore iterate it without a null check unless a
 * null list is set.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ResponseHead;

import java.util.ArrayList;
import java.util.List;

public class RestMakeOutResponse {
    @JsonProperty("head")
    private ResponseHead head = null;//响应头
    @JsonProperty("requestSerialNo")
    private String requestSerialNo = null;//流水号必填
    @JsonProperty("isDirectlyInvoice")
    private Boolean isDirectlyInvoice = null;
    @JsonProperty("invoiceList")
    private List<RestInvoiceInfo> invoiceList = new ArrayList<>();

    public ResponseHead getHead() {
        return head;
    }

    public void setHead(ResponseHead head) {
        this.head = head;
    }

    public String getRequestSerialNo() {
        return requestSerialNo;
    }

    public void setRequestSerialNo(String requestSerialNo) {
        this.requestSerialNo = requestSerialNo;
    }

    public List<RestInvoiceInfo> getInvoiceList() {
        return invoiceList;
    }

    /**
     * Stores the given list itself rather than a copy, so the caller's later changes show through.
     * A null argument makes getInvoiceList return null.
     */
    public void setInvoiceList(List<RestInvoiceInfo> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public Boolean getDirectlyInvoice() {
        return isDirectlyInvoice;
    }

    public void setDirectlyInvoice(Boolean directlyInvoice) {
        isDirectlyInvoice = directlyInvoice;
    }

    @Override
    public String toString() {
        return "RestMakeOutResponse{" +
                "head=" + head +
                ", requestSerialNo='" + requestSerialNo + '\'' +
                ", invoiceList=" + invoiceList +
                ", isDirectlyInvoice=" + isDirectlyInvoice +
                '}';
    }

}
