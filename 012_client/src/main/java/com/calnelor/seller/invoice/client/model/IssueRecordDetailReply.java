/*
 * Holds one page of issue-record pre-invoice data with its total count; createTime is a list of
 * strings rather than a single timestamp.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class IssueRecordDetailReply {

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("删除开票人集合")
    private List<IssueRecordPreInvoiceData> list;

    @ApiModelProperty("创建时间")
    private List<String> createTime;
}
