/*
 * Holds a response made of a head, a request serial number and a list of invoice records, each
 * read from and written to the JSON key named in its @JsonProperty annotation.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ResponseHead;

import java.util.ArrayList;
import java.util.List;

public class RestMakeOutResponse {
    @JsonProperty("head")
    private ResponseHead head = null;

    @JsonProperty("requestSerialNo")
    private String requestSerialNo = null;


    /**
     * Starts as an empty list, so getInvoiceList returns an empty list, not null, when the JSON
     * has no invoiceList key; an explicit JSON null still stores null through the setter.
     */
    @JsonProperty("invoiceList")
    private List<RestInvoiceInfo> invoiceList = new ArrayList<RestInvoiceInfo>();

    /**
     * 返回信息
     *
     * @return head
     **/
    public ResponseHead getHead() {
        return head;
    }

    public void setHead(ResponseHead head) {
        this.head = head;
    }

    /**
     * 请求流水号
     *
     * @return requestSerialNo
     **/
    public String getRequestSerialNo() {
        return requestSerialNo;
    }

    public void setRequestSerialNo(String requestSerialNo) {
        this.requestSerialNo = requestSerialNo;
    }

    /**
     * 发票数组
     *
     * @return invoiceList
     **/
    public List<RestInvoiceInfo> getInvoiceList() {
        // Returns the stored list itself, so changes a caller makes to it change this response.
        return invoiceList;
    }

    public void setInvoiceList(List<RestInvoiceInfo> invoiceList) {
        this.invoiceList = invoiceList;
    }


    @Override
    public String toString() {
        return "RestMakeOutResponse{" +
                "head=" + head +
                ", requestSerialNo='" + requestSerialNo + '\'' +
                ", invoiceList=" + invoiceList +
                '}';
    }

}
