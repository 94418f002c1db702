/*
 * Asks for one page of the bills behind a pre-invoice or invoice id, with an optional status
 * filter.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class ShowInvoiceBillsRequest {

    @ApiModelProperty("预制发票或发票Id")
    private Long invoiceId;

    /**
     * Boxed Integers, so paging values are null when a client omits them.
     */
    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("页数")
    private Integer pageSize;

    @ApiModelProperty("状态")
    private Integer status;
}
