/*
 * Holds the data for a request to email the invoice identified by an invoice number and invoice
 * code to a list of addresses. It is a mutable bean. equals, hashCode and toString all read the
 * three fields through the getters, so they agree on the same state.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class SendEmailByInvoiceNoRequest {

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    /**
     * Starts as an empty list, so a new request has no addresses rather than null. setEmailList
     * can still replace it with null.
     */
    @ApiModelProperty("邮箱")
    private List<String> emailList = new ArrayList();

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    /**
     * Returns the stored list itself, so a caller who adds to it changes this request and its hash
     * code.
     */
    public List<String> getEmailList() {
        return emailList;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setEmailList(final List<String> emailList) {
        this.emailList = emailList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SendEmailByInvoiceNoRequest)) {
            return false;
        }
        final SendEmailByInvoiceNoRequest other = (SendEmailByInvoiceNoRequest) o;
        // A subclass that overrides canEqual can refuse equality with a plain instance, which
        // keeps equals symmetric across the hierarchy.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        // Two nulls count as equal. Otherwise String.equals decides.
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) {
            return false;
        }
        final Object this$invoiceCode = this.getInvoiceCode();
        final Object other$invoiceCode = other.getInvoiceCode();
        if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode)) {
            return false;
        }
        final Object this$emailList = this.getEmailList();
        final Object other$emailList = other.getEmailList();
        // List equality compares elements in order, so the same addresses in a different order
        // make the requests unequal.
        if (this$emailList == null ? other$emailList != null : !this$emailList.equals(other$emailList)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SendEmailByInvoiceNoRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $invoiceNo = this.getInvoiceNo();
        // Each field is folded in as result*59 plus its hash, using 43 for null. With all fields
        // null the result is 357642. A default request (null number and code, empty list) gives
        // 6061*59+1 = 357600.
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        final Object $invoiceCode = this.getInvoiceCode();
        result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        final Object $emailList = this.getEmailList();
        result = result * PRIME + ($emailList == null ? 43 : $emailList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SendEmailByInvoiceNoRequest(invoiceNo=" + this.getInvoiceNo() + ", invoiceCode=" + this.getInvoiceCode()
                + ", emailList=" + this.getEmailList() + ")";
    }
}
