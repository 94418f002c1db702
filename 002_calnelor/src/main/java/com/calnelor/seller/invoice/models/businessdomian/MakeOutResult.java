/*
 * Holds the outcome of a make-out call: the request serial number, the returned invoice info list,
 * the operation type and the request entity. The class has only plain getters and setters with no
 * checks, so every field stays null until it is set.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;

import java.util.List;

public class MakeOutResult {

    private String requestSerialNo;

    private List<RestInvoiceInfo> invoiceInfoList;

    private OperationType operationType;

    private InvSellerMakeOutRequestEntity requestEntity;

    public String getRequestSerialNo() {
        return requestSerialNo;
    }

    public void setRequestSerialNo(String requestSerialNo) {
        this.requestSerialNo = requestSerialNo;
    }

    public List<RestInvoiceInfo> getInvoiceInfoList() {
        return invoiceInfoList;
    }

    public void setInvoiceInfoList(List<RestInvoiceInfo> invoiceInfoList) {
        this.invoiceInfoList = invoiceInfoList;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public InvSellerMakeOutRequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(InvSellerMakeOutRequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    /**
     * Prints only requestSerialNo and invoiceInfoList and leaves out operationType and
     * requestEntity; the list's text comes from RestInvoiceInfo's own toString.
     */
    @Override
    public String toString() {
        return "MakeOutResult{" +
                "requestSerialNo='" + requestSerialNo + '\'' +
                ", invoiceInfoList=" + invoiceInfoList +
                '}';
    }
}
