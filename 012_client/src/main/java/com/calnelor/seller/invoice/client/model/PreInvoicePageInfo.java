/*
 * Names one pre-invoice by id together with a page number and page size, all boxed, so each is
 * null when the caller omits it.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PreInvoicePageInfo {

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("页数")
    private Integer pageSize;
}
