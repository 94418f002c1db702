/*
 * Carries one invoice record for verification as a type string, a main part and a list of detail
 * lines, through plain getters and setters. Lombok generates equals, hashCode and toString over
 * all three fields, so two instances compare by content, including an element-by-element
 * comparison of the detail lists.
 */
package com.calnelor.seller.invoice.proxy.model;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 进销项数据 Vo
 **/
@EqualsAndHashCode
@ToString
public class VerificationInvoiceVo implements Serializable {

    private String invoiceType;

    private VerificationInvoiceMainVo invoiceMain;

    /**
     * Stored by reference as given; a null list and an empty list are both accepted, and the
     * generated equals treats them as different.
     */
    private List<VerificationInvoiceDetailVo> invoiceDetails;

    public String getInvoiceType() {

        return invoiceType;
    }

    public VerificationInvoiceMainVo getInvoiceMain() {

        return invoiceMain;
    }

    public List<VerificationInvoiceDetailVo> getInvoiceDetails() {

        return invoiceDetails;
    }

    public void setInvoiceType(final String invoiceType) {

        this.invoiceType = invoiceType;
    }

    public void setInvoiceMain(final VerificationInvoiceMainVo invoiceMain) {

        this.invoiceMain = invoiceMain;
    }

    public void setInvoiceDetails(final List<VerificationInvoiceDetailVo> invoiceDetails) {

        this.invoiceDetails = invoiceDetails;
    }
}
