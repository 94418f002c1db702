/*
 * Bundles an audit application with the invoice details it extends, adding the audit record, a
 * business type string and the list of audit attachments; all three are plain getter/setter
 * fields.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.client.model.InvoiceDetails;

import java.util.List;

/**
 * Inherits every invoice-detail field from InvoiceDetails, so an instance can be used wherever
 * those details are expected and also carry the audit data.
 */
public class AuditApplyInfo extends InvoiceDetails {

    private InvApplyAuditVo applyAuditVo;
    private String businessType;
    /**
     * Has no initializer, so the attachment list is null rather than empty until
     * setAttachmentVoList is called.
     */
    private List<InvoiceAuditAttachmentVo> attachmentVoList;

    public InvApplyAuditVo getApplyAuditVo() {
        return applyAuditVo;
    }

    public void setApplyAuditVo(InvApplyAuditVo applyAuditVo) {
        this.applyAuditVo = applyAuditVo;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public List<InvoiceAuditAttachmentVo> getAttachmentVoList() {
        return attachmentVoList;
    }

    public void setAttachmentVoList(List<InvoiceAuditAttachmentVo> attachmentVoList) {
        this.attachmentVoList = attachmentVoList;
    }
}
