/*
 * Carries the ids that locate one pre-invoice and the sales-bill item tied to it, plus the invoice
 * source and batch number, as a mutable bean with hand-written accessors.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Only the default no-argument constructor exists, so callers fill fields through the setters; no
 * setter checks its value, and every id uses a wrapper type, so null stands for an unset field.
 */
@ApiModel
public class UpdatePreInvoiceByIdParam {

    @ApiModelProperty(value = "任务id")
    private Long preInvoiceId;

    /**
     * Labelled 0 for the 4.0 platform and 1 for the collaboration product line, but held as a free
     * String that nothing checks against those codes.
     */
    @ApiModelProperty(value = "发票来源方 0-4.0平台 1-协同产品线")
    private String invoiceFrom;

    @ApiModelProperty(value = "预制发票明细id")
    private Long preInvoiceItemId;

    @ApiModelProperty(value = "单据id")
    private Long salesBillId;

    @ApiModelProperty(value = "单据号")
    private String salesBillNo;

    @ApiModelProperty(value = "单据明细id")
    private Long salesBillItemId;

    @ApiModelProperty(value = "批次号")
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
