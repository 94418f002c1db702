/*
 * Progress of a polled red-flush task: done flag, success and failure counts, message and code.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PollingRedFlushInvoiceResult {

    @ApiModelProperty("isDone")
    private Integer isDone;

    @ApiModelProperty("打印销货清单失败总数")
    private Integer failedCount;

    @ApiModelProperty("打印销货清单成功总数")
    private Integer successCount;

    @ApiModelProperty("响应消息")
    private String message;

    /**
     * A String, unlike the Integer code of BaseResponse replies.
     */
    @ApiModelProperty("响应码")
    private String code;
}
