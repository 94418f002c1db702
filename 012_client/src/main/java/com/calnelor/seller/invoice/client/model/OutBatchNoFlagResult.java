/*
 * Outcome of updating the external-batch-number flag: invoice ids split into those updated and
 * those that failed, with neither list pre-created.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class OutBatchNoFlagResult {

    @ApiModelProperty("外部批次号生成标志更新成功的发票id列表")
    private List<Long> successInvoiceIds;

    @ApiModelProperty("外部批次号生成标志更新失败的发票id列表")
    private List<Long> failedInvoiceIds;
}
