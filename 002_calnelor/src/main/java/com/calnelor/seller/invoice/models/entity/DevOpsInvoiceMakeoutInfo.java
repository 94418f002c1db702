/*
 * A plain bean with the same shape as the collaboration record, but it refers to a pre-made
 * invoice id instead of an invoice code and number. It also carries an error message, a business
 * document number and an organisation id. Fields start null, and the getters and setters only read
 * and write them, with no checks.
 */
package com.calnelor.seller.invoice.models.entity;

import io.swagger.annotations.ApiModelProperty;

public class DevOpsInvoiceMakeoutInfo {

    @ApiModelProperty("错误信息")
    private String errorMsg;

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("组织机构id")
    private String sysOrgId;

    @ApiModelProperty("预制发票id")
    private String preInvoiceId;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSalesbillNo() {
        return salesbillNo;
    }

    public void setSalesbillNo(String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    public String getSysOrgId() {
        return sysOrgId;
    }

    public void setSysOrgId(String sysOrgId) {
        this.sysOrgId = sysOrgId;
    }

    public String getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(String preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }
}
