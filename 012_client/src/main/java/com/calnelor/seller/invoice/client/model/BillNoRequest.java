/*
 * Paged lookup of bills by number: billNo is a Long and salesBillNo a String, and the boxed page
 * fields are null when left out.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class BillNoRequest {

    @ApiModelProperty("业务单号")
    private Long billNo;

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("页数")
    private Integer pageSize;

    @ApiModelProperty("单据号")
    private String salesBillNo;
}
