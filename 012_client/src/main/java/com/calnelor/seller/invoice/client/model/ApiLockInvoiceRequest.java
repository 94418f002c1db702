/*
 * Request body for locking invoices: a lock flag and the list of invoices to check, written to
 * JSON with null fields left out.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApiLockInvoiceRequest {
    /**
     * 锁的状态
     */
    @ApiModelProperty("锁的状态")
    public Integer getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(Integer lockFlag) {
        this.lockFlag = lockFlag;
    }

    /**
     * Starts null, so unless it is set, the NON_NULL rule leaves it out of the JSON output.
     */
    @JsonProperty("lockFlag")
    private Integer lockFlag = null;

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
     * Starts as an empty list, which NON_NULL still writes as []; it is dropped only when set to
     * null.
     */
    @JsonProperty("lockInvoiceCheckInfos")
    private List<LockInvoiceCheckInfo> lockInvoiceCheckInfos = new ArrayList<>();
}
