/*
 * Request body for unlocking invoices, carrying only the list of invoices to check, with null
 * fields omitted from JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApiUnLockInvoiceRequest {
    /**
     * 发票列表
     */
    @ApiModelProperty("发票列表")
    public List<LockInvoiceCheckInfo> getLockInvoiceCheckInfos() {
        return lockInvoiceCheckInfos;
    }

    public void setLockInvoiceCheckInfos(List<LockInvoiceCheckInfo> lockInvoiceCheckInfos) {
        this.lockInvoiceCheckInfos = lockInvoiceCheckInfos;
    }

    /**
     * Starts empty, so a new request serializes as an empty array and the getter returns null only
     * if null was set.
     */
    @JsonProperty("lockInvoiceCheckInfos")
    private List<LockInvoiceCheckInfo> lockInvoiceCheckInfos = new ArrayList<>();
}
