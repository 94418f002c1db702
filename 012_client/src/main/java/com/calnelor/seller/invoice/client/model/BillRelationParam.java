/*
 * Carries ids that relate pre-made invoices and their items to sales bills and their items, plus a
 * batch number and a request source, as one mutable bean. The Swagger annotations only describe
 * each field for API documentation. No method holds logic: each setter stores its argument and
 * each getter returns the stored field.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class BillRelationParam {

    /**
     * Every field starts null and no setter checks its argument, so a caller may fill the
     * single-id form, the list form, both or neither, and each combination is kept as given.
     */
    @ApiModelProperty(value = "任务id")
    private Long preInvoiceId;

    @ApiModelProperty(value = "预制发票id集合")
    private List<Long> preInvoiceIds;

    @ApiModelProperty(value = "预制发票明细id")
    private Long preInvoiceItemId;

    @ApiModelProperty(value = "单据id")
    private Long salesBillId;

    @ApiModelProperty(value = "单据id集合")
    private List<Long> salesBillIds;

    @ApiModelProperty(value = "单据号")
    private String salesBillNo;

    @ApiModelProperty(value = "单据明细id")
    private Long salesBillItemId;

    @ApiModelProperty(value = "批次号")
    private Long batchNo;

    /**
     * Free text with no check against any fixed set of values.
     */
    @ApiModelProperty(value = "来源：协同90")
    private String requestSource;

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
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

    public List<Long> getPreInvoiceIds() {
        return preInvoiceIds;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPreInvoiceIds.
     */
    public void setPreInvoiceIds(List<Long> preInvoiceIds) {
        this.preInvoiceIds = preInvoiceIds;
    }

    public List<Long> getSalesBillIds() {
        return salesBillIds;
    }

    /**
     * Keeps the given list reference as well, so changes the caller makes afterwards are visible
     * here.
     */
    public void setSalesBillIds(List<Long> salesBillIds) {
        this.salesBillIds = salesBillIds;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }
}
