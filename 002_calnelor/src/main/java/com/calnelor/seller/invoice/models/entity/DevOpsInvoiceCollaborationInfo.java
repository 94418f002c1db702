/*
 * A plain bean that pairs an error message with the organisation id, business document number,
 * invoice code and invoice number it concerns. @ApiModelProperty only documents each field for
 * Swagger and has no effect on how values are stored. No field is initialised, so each getter
 * returns null until its setter has been called.
 */
package com.calnelor.seller.invoice.models.entity;

import io.swagger.annotations.ApiModelProperty;

public class DevOpsInvoiceCollaborationInfo {

    @ApiModelProperty("错误信息")
    private String errorMsg;

    @ApiModelProperty("组织机构id")
    private String sysOrgId;

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSysOrgId() {
        return sysOrgId;
    }

    public void setSysOrgId(String sysOrgId) {
        this.sysOrgId = sysOrgId;
    }

    public String getSalesbillNo() {
        return salesbillNo;
    }

    public void setSalesbillNo(String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
}
