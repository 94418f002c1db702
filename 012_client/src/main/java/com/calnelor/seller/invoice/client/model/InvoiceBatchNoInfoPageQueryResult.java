/*
 * One page of out-batch rows with an overall total and three status counts: abandoned, normal and
 * panding. Every count is a boxed Long, so a missing count is null, not zero.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class InvoiceBatchNoInfoPageQueryResult {

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("删除开票人集合")
    private List<InvoiceBatchNoInfo> list;

    @ApiModelProperty("作废")
    private Long abandoned;

    @ApiModelProperty("正常")
    private Long normal;

    @ApiModelProperty("待处理")
    private Long panding;
}
