/*
 * Request for deleting pre-invoices that inherits the fields of PreInvoiceRequest and adds lists
 * of batch numbers and bill ids plus a release flag. Because of NON_NULL inclusion, Jackson leaves
 * null fields out of the JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@ApiModel(description = "预制发票请求参数")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreInvoiceDeleteRequest extends PreInvoiceRequest {

    /**
     * Starts as an empty list, so it is not null unless a caller sets null; an empty list is still
     * written out, because NON_NULL skips only nulls.
     */
    @JsonProperty("batchNos")
    private List<Long> batchNos = new ArrayList<>();

    /**
     * Unlike batchNos this has no initial value, so it stays null and is omitted from the JSON
     * until set.
     */
    @ApiModelProperty(value ="billIds")
    private List<Long> billIds;

    /**
     * Defaults to true, and as a primitive it is always serialised.
     */
    private boolean releaseBillFlag =true;

    public List<Long> getBatchNos() {
        return batchNos;
    }

    public void setBatchNos(List<Long> batchNos) {
        this.batchNos = batchNos;
    }

    public List<Long> getBillIds() {
        return billIds;
    }

    public void setBillIds(List<Long> billIds) {
        this.billIds = billIds;
    }

    public boolean isReleaseBillFlag() {
        return releaseBillFlag;
    }

    public void setReleaseBillFlag(boolean releaseBillFlag) {
        this.releaseBillFlag = releaseBillFlag;
    }
}
