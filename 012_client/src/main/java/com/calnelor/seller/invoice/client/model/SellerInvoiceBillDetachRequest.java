/*
 * A request body that lists batch numbers and sales bill ids to detach from invoices. Both lists
 * start as null, and the setters keep the reference they are given.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 发票和单据解除关系的请求
 */
@ApiModel(description = "发票和单据解除关系请求")
public class SellerInvoiceBillDetachRequest {

    @ApiModelProperty(value = "批次号列表")
    private List<Long> batchNoList = null;

    @ApiModelProperty(value = "业务单IdList")
    private List<Long> salesbillIdList = null;

    public List<Long> getBatchNoList() {
        return batchNoList;
    }

    public void setBatchNoList(List<Long> batchNoList) {
        this.batchNoList = batchNoList;
    }

    public List<Long> getSalesbillIdList() {
        return salesbillIdList;
    }

    public void setSalesbillIdList(List<Long> salesbillIdList) {
        this.salesbillIdList = salesbillIdList;
    }

    @Override
    public String toString() {
        // String concatenation prints each list's own toString, and an unset list appears as
        // "null".
        return "SellerInvoiceBillDetachRequest{" +
                "batchNoList=" + batchNoList +
                ", salesbillIdList=" + salesbillIdList +
                '}';
    }
}
