/*
 * Reports the result of an external lock on invoices by id. It splits the ids into a list that
 * failed and a list that succeeded.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "外部锁定更新结果接口")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LockInvoiceByIdsResult {

    /**
     * Both lists start as null and are left out of the JSON until set. A caller should treat a
     * missing list the same as "no ids in this outcome".
     */
    @ApiModelProperty(value = "外部锁定失败的发票id列表")
    private List<Long> failedInvoiceIds;

    @ApiModelProperty(value = "外部锁定成功的发票id列表")
    private List<Long> successInvoiceIds;

    public List<Long> getFailedInvoiceIds() {
        return failedInvoiceIds;
    }

    public void setFailedInvoiceIds(List<Long> failedInvoiceIds) {
        this.failedInvoiceIds = failedInvoiceIds;
    }

    public List<Long> getSuccessInvoiceIds() {
        return successInvoiceIds;
    }

    public void setSuccessInvoiceIds(List<Long> successInvoiceIds) {
        this.successInvoiceIds = successInvoiceIds;
    }
}
