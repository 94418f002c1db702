/*
 * Describes one link between an original sales bill item and a sales bill item, tagged with the
 * pre-invoice and pre-invoice item it belongs to, the source of the invoice and a batch number.
 * Each field has a plain getter and setter and starts null.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 原始业务单明细和业务单明细关系model
 */
@ApiModel
public class BillRelationParam {
    /**
     * The Swagger label describes this field as a task id, while the field name refers to the
     * pre-invoice; callers go by the field name when mapping.
     */
    @ApiModelProperty("任务id")
    private Long preInvoiceId;
    /**
     * Stored as a String, so the documented source codes 0 and 1 must be compared as strings, not
     * numbers.
     */
    @ApiModelProperty("发票来源方 0-4.0平台 1-协同产品线")
    private String invoiceFrom;
    @ApiModelProperty("预制发票明细id")
    private Long preInvoiceItemId;
    @ApiModelProperty("单据id")
    private Long salesBillId;
    @ApiModelProperty("单据号")
    private String salesBillNo;
    @ApiModelProperty("单据明细id")
    private Long salesBillItemId;
    /**
     * Held as a Long even though it is labelled a number, so it takes numeric values only.
     */
    @ApiModelProperty("批次号")
    private Long batchNo;

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public String getInvoiceFrom() {
        return invoiceFrom;
    }

    public void setInvoiceFrom(String invoiceFrom) {
        this.invoiceFrom = invoiceFrom;
    }

    public Long getPreInvoiceItemId() {
        return preInvoiceItemId;
    }

    public void setPreInvoiceItemId(Long preInvoiceItemId) {
        this.preInvoiceItemId = preInvoiceItemId;
    }

    public Long getSalesBillId() {
        return salesBillId;
    }

    public void setSalesBillId(Long salesBillId) {
        this.salesBillId = salesBillId;
    }

    public String getSalesBillNo() {
        return salesBillNo;
    }

    public void setSalesBillNo(String salesBillNo) {
        this.salesBillNo = salesBillNo;
    }

    public Long getSalesBillItemId() {
        return salesBillItemId;
    }

    public void setSalesBillItemId(Long salesBillItemId) {
        this.salesBillItemId = salesBillItemId;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }
}
