/*
 * Mutable holder for a pre-invoice update. It carries the target bills, a business bill type,
 * title and operator info objects, a new company name and an int update type, each with a plain
 * getter and setter, plus a toString for logging.
 */
package com.calnelor.seller.invoice.client.model.update;

import com.calnelor.seller.invoice.client.model.PreInvoiceOperatorInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceTtitleInfo;

import java.util.List;

public class UpdatePreInvoice {

    private String businessBillType;
    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list show through the getter.
     */
    private List<Long> billIds;
    private PreInvoiceTtitleInfo preInvoiceTtitleInfo;
    private PreInvoiceOperatorInfo preInvoiceOperatorInfo;
    private String newCompanyName;
    /**
     * As a primitive int this reads 0 until setUpdateType is called, so an unset value cannot be
     * told apart from an explicit 0.
     */
    private int updateType;

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public List<Long> getBillIds() {
        return billIds;
    }

    public void setBillIds(List<Long> billIds) {
        this.billIds = billIds;
    }

    public PreInvoiceTtitleInfo getPreInvoiceTtitleInfo() {
        return preInvoiceTtitleInfo;
    }

    public void setPreInvoiceTtitleInfo(PreInvoiceTtitleInfo preInvoiceTtitleInfo) {
        this.preInvoiceTtitleInfo = preInvoiceTtitleInfo;
    }

    public PreInvoiceOperatorInfo getPreInvoiceOperatorInfo() {
        return preInvoiceOperatorInfo;
    }

    public void setPreInvoiceOperatorInfo(PreInvoiceOperatorInfo preInvoiceOperatorInfo) {
        this.preInvoiceOperatorInfo = preInvoiceOperatorInfo;
    }

    public String getNewCompanyName() {
        return newCompanyName;
    }

    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and nulls print as null. The two info objects
        // print through their own toString.
        return "UpdatePreInvoice{" +
                "businessBillType='" + businessBillType + '\'' +
                ", billIds=" + billIds +
                ", preInvoiceTtitleInfo=" + preInvoiceTtitleInfo +
                ", preInvoiceOperatorInfo=" + preInvoiceOperatorInfo +
                ", newCompanyName='" + newCompanyName + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}
