/*
 * Asks for invoices or pre-invoices by a list of ids.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class QueryInvoicesByIdsRequest {

    @ApiModelProperty("预制发票或发票Ids")
    private List<Long> invoiceIds;

    /**
     * A primitive that defaults to true, so a request that omits it still gets items, and it can
     * never be null.
     */
    @ApiModelProperty("是否查询明细。为兼容老逻辑，默认查明细")
    private boolean queryItem = true;
}
