/*
 * Carries what a client needs to show an invoice's approval log: an external link, a flag for
 * whether to jump to that link, a process instance id and a nested skip object. The hand-written
 * accessors only read and write the fields.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class InvoiceAuditLogVo {
    /**
     * 审批日志跳转外部地址
     */
    @ApiModelProperty(value = "审批日志跳转外部地址")
    @JsonProperty(value = "invoiceAuditLogSkipUrl")
    private String invoiceAuditLogSkipUrl;

    /**
     * 审批日志跳转外部
     */
    @ApiModelProperty(value = "审批日志跳转外部")
    @JsonProperty(value = "auditLogSkipFlag")
    private Integer auditLogSkipFlag;

    private String procInstId;

    private ApplyAuditSkipVo applyAuditSkipVo;


    public String getInvoiceAuditLogSkipUrl() {
        return invoiceAuditLogSkipUrl;
    }

    public void setInvoiceAuditLogSkipUrl(String invoiceAuditLogSkipUrl) {
        this.invoiceAuditLogSkipUrl = invoiceAuditLogSkipUrl;
    }

    public Integer getAuditLogSkipFlag() {
        return auditLogSkipFlag;
    }

    public void setAuditLogSkipFlag(Integer auditLogSkipFlag) {
        this.auditLogSkipFlag = auditLogSkipFlag;
    }

    public String getProcInstId() {
        return procInstId;
    }

    public void setProcInstId(String procInstId) {
        this.procInstId = procInstId;
    }

    public ApplyAuditSkipVo getApplyAuditSkipVo() {
        return applyAuditSkipVo;
    }

    public void setApplyAuditSkipVo(ApplyAuditSkipVo applyAuditSkipVo) {
        this.applyAuditSkipVo = applyAuditSkipVo;
    }
}
