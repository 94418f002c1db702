/*
 * Carries a request to create or submit an audit application: the ids of the invoices it covers,
 * the application bill info, a business type, the release mode after voiding, and how the audit is
 * routed (inner or gateway, an external URL and a skip-to-external flag). It is a mutable holder
 * whose Swagger annotations describe each field for the API docs.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 申请单信息
 */
@ApiModel("审批申请单")
public class AuditRequest {

    /**
     * Starts as an empty ArrayList, so the getter returns an empty list rather than null unless a
     * caller passes null to the setter.
     */
    @ApiModelProperty("操作发票集合")
    private List<Long> invoiceIds = new ArrayList<>();


    @ApiModelProperty(value = "申请单信息")
    private InvApplyAuditBillInfo auditBillInfo;

    @ApiModelProperty(value = "业务类型")
    private String businessType;

    /**
     * Boxed Integer, so an absent release mode stays null instead of defaulting to one of the
     * three listed modes.
     */
    @ApiModelProperty(value = "作废释放模式" +
            "1-作废后可对预制发票再次开具 " +
            "2-作废后可对业务单明细选择并开具 " +
            "3-作废后无法再次开具")
    private Integer releaseType;
    @ApiModelProperty(value = "外部申请或内部申请")
    private String invoiceInnerOrGatewayAudit;

    @ApiModelProperty(value = "外部url")
    private String gateWayUrl;

    /**
     * Primitive int, so a request that never sets it reads as 0.
     */
    @ApiModelProperty(value = "是否跳转至外部系统")
    private int skipFlag;

    public InvApplyAuditBillInfo getAuditBillInfo() {
        return auditBillInfo;
    }

    public void setAuditBillInfo(InvApplyAuditBillInfo auditBillInfo) {
        this.auditBillInfo = auditBillInfo;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public Integer getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(Integer releaseType) {
        this.releaseType = releaseType;
    }

    public String getInvoiceInnerOrGatewayAudit() {
        return invoiceInnerOrGatewayAudit;
    }

    public void setInvoiceInnerOrGatewayAudit(String invoiceInnerOrGatewayAudit) {
        this.invoiceInnerOrGatewayAudit = invoiceInnerOrGatewayAudit;
    }

    public String getGateWayUrl() {
        return gateWayUrl;
    }

    public void setGateWayUrl(String gateWayUrl) {
        this.gateWayUrl = gateWayUrl;
    }

    public int getSkipFlag() {
        return skipFlag;
    }

    public void setSkipFlag(int skipFlag) {
        this.skipFlag = skipFlag;
    }

    public List<Long> getInvoiceIds() {
        return invoiceIds;
    }

    /**
     * Stores the caller's list reference as is, replacing the default empty list.
     */
    public void setInvoiceIds(List<Long> invoiceIds) {
        this.invoiceIds = invoiceIds;
    }
}
