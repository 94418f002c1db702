/*
 * Pairs a request serial number with a list of InvoiceInfo objects so both travel together; both
 * fields start null and change only through the setters.
 */
package com.calnelor.seller.invoice.businessdomian;

import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;

import java.util.List;

public class MakeOutResult {

    /**
     * Kept as a String, while MakeOutPreInvoiceDomain holds its serialNo as a primitive long, so
     * copying between them needs a conversion.
     */
    private String requestSerialNo;

    private List<InvoiceInfo> invoiceInfoList;

    public String getRequestSerialNo() {
        return requestSerialNo;
    }

    public void setRequestSerialNo(String requestSerialNo) {
        this.requestSerialNo = requestSerialNo;
    }

    public List<InvoiceInfo> getInvoiceInfoList() {
        return invoiceInfoList;
    }

    public void setInvoiceInfoList(List<InvoiceInfo> invoiceInfoList) {
        this.invoiceInfoList = invoiceInfoList;
    }

    @Override
    public String toString() {
        return "MakeOutResult{" +
                "requestSerialNo='" + requestSerialNo + '\'' +
                ", invoiceInfoList=" + invoiceInfoList +
                '}';
    }
}
