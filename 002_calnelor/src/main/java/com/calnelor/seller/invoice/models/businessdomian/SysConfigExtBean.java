/*
 * Extends SysInfoRuleDTO with extra invoicing configuration values, each held in a wrapper or
 * String type so that "not set" (null) stays distinct from false or zero. The class adds no logic:
 * each getter returns exactly what its setter stored, and nothing is given a default. Marking it
 * Serializable lets these fields travel with the object when it is serialized.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;

import java.io.Serializable;

public class SysConfigExtBean extends SysInfoRuleDTO implements Serializable {

    /**
     * This and the next flag are separate Boolean values. Setting one leaves the other at null.
     */
    private Boolean specialInvoicePurchaserSellerSame;

    /**
     * This field is independent of specialInvoicePurchaserSellerSame and has its own getter and
     * setter.
     */
    private Boolean nomalInvoicePurchaserSellerSame;

    private Boolean autoSplitBillPreInvoice;

    private Boolean checkOriginalInvoiceNoAndCode;

    private Boolean writeVoidBillFlag;

    /**
     * This is an Integer rather than a Boolean, so it can hold more than two values, or null when
     * unset.
     */
    private Integer invoiceApplyAuditFlag;

    /**
     * This is a free String with no check on its content. Callers compare it against whatever
     * codes they expect.
     */
    private String invoiceInnerOrGatewayAudit;

    /**
     * Stored exactly as given. The class neither validates nor normalizes it.
     */
    private String gateWayUrl;

    private String invoiceAuditLogSkip;

    private Boolean paperInvoiceMakeAutoGeneratePdfFlag;

    /**
     * Like invoiceApplyAuditFlag, this is an Integer that stays null until
     * setRedBillAutoApplyNoFlag is called.
     */
    private Integer redBillAutoApplyNoFlag;

    private Boolean qdForceBackCalculateTaxAmount;

    /**
     * Getters return the stored wrapper directly. Unboxing a null result into a primitive boolean
     * or int throws NullPointerException, so callers must handle the unset case.
     */
    public Boolean getSpecialInvoicePurchaserSellerSame() {
        return specialInvoicePurchaserSellerSame;
    }

    public Boolean getNomalInvoicePurchaserSellerSame() {
        return nomalInvoicePurchaserSellerSame;
    }

    public Boolean getAutoSplitBillPreInvoice() {
        return autoSplitBillPreInvoice;
    }

    public Boolean getCheckOriginalInvoiceNoAndCode() {
        return checkOriginalInvoiceNoAndCode;
    }

    public Boolean getWriteVoidBillFlag() {
        return writeVoidBillFlag;
    }

    public Integer getInvoiceApplyAuditFlag() {
        return invoiceApplyAuditFlag;
    }

    public String getInvoiceInnerOrGatewayAudit() {
        return invoiceInnerOrGatewayAudit;
    }

    public String getGateWayUrl() {
        return gateWayUrl;
    }

    public String getInvoiceAuditLogSkip() {
        return invoiceAuditLogSkip;
    }

    public Boolean getPaperInvoiceMakeAutoGeneratePdfFlag() {
        return paperInvoiceMakeAutoGeneratePdfFlag;
    }

    public Integer getRedBillAutoApplyNoFlag() {
        return redBillAutoApplyNoFlag;
    }

    public Boolean getQdForceBackCalculateTaxAmount() {
        return qdForceBackCalculateTaxAmount;
    }

    /**
     * Setters accept null, which puts the value back into the unset state.
     */
    public void setSpecialInvoicePurchaserSellerSame(Boolean specialInvoicePurchaserSellerSame) {
        this.specialInvoicePurchaserSellerSame = specialInvoicePurchaserSellerSame;
    }

    public void setNomalInvoicePurchaserSellerSame(Boolean nomalInvoicePurchaserSellerSame) {
        this.nomalInvoicePurchaserSellerSame = nomalInvoicePurchaserSellerSame;
    }

    public void setAutoSplitBillPreInvoice(Boolean autoSplitBillPreInvoice) {
        this.autoSplitBillPreInvoice = autoSplitBillPreInvoice;
    }

    public void setCheckOriginalInvoiceNoAndCode(Boolean checkOriginalInvoiceNoAndCode) {
        this.checkOriginalInvoiceNoAndCode = checkOriginalInvoiceNoAndCode;
    }

    public void setWriteVoidBillFlag(Boolean writeVoidBillFlag) {
        this.writeVoidBillFlag = writeVoidBillFlag;
    }

    public void setInvoiceApplyAuditFlag(Integer invoiceApplyAuditFlag) {
        this.invoiceApplyAuditFlag = invoiceApplyAuditFlag;
    }

    public void setInvoiceInnerOrGatewayAudit(String invoiceInnerOrGatewayAudit) {
        this.invoiceInnerOrGatewayAudit = invoiceInnerOrGatewayAudit;
    }

    public void setGateWayUrl(String gateWayUrl) {
        this.gateWayUrl = gateWayUrl;
    }

    public void setInvoiceAuditLogSkip(String invoiceAuditLogSkip) {
        this.invoiceAuditLogSkip = invoiceAuditLogSkip;
    }

    public void setPaperInvoiceMakeAutoGeneratePdfFlag(Boolean paperInvoiceMakeAutoGeneratePdfFlag) {
        this.paperInvoiceMakeAutoGeneratePdfFlag = paperInvoiceMakeAutoGeneratePdfFlag;
    }

    public void setRedBillAutoApplyNoFlag(Integer redBillAutoApplyNoFlag) {
        this.redBillAutoApplyNoFlag = redBillAutoApplyNoFlag;
    }

    public void setQdForceBackCalculateTaxAmount(Boolean qdForceBackCalculateTaxAmount) {
        this.qdForceBackCalculateTaxAmount = qdForceBackCalculateTaxAmount;
    }
}
