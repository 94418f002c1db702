/*
 * Reports the result of updating an external batch-number generation flag per invoice. It
 * separates the ids whose update failed from those that succeeded.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "外部批次号生成标志更新结果接口")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OutBatchNoFlagResult {

    /**
     * Null until set, and in that state left out of the JSON by NON_NULL. The same applies to
     * successInvoiceIds.
     */
    @ApiModelProperty(value = "外部批次号生成标志更新失败的发票id列表")
    private List<Long> failedInvoiceIds;

    @ApiModelProperty(value = "外部批次号生成标志更新成功的发票id列表")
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
