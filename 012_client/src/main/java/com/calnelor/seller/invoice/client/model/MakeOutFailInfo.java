/*
 * Describes one failed make-out record for a pre-invoice: how it was made out, on which terminal,
 * how many retries it had, why it failed and its processing state.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MakeOutFailInfo {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    /**
     * updateTime is a String rather than a Date, so its format is whatever the filling side
     * writes.
     */
    @ApiModelProperty("更新时间")
    private String updateTime;

    @ApiModelProperty("makeOutType")
    private Integer makeOutType;

    @ApiModelProperty("自动开具终端编码")
    private String terminalCode;

    @ApiModelProperty("终端类型")
    private Integer terminalType;

    /**
     * retryTimes is a nullable Integer, so an unset count reads as null rather than 0.
     */
    @ApiModelProperty("retryTimes")
    private Integer retryTimes;

    @ApiModelProperty("失败原因")
    private String processRemark;

    @ApiModelProperty("处理状态 1-处理中 2-处理成功 3-处理失败")
    private Integer processStatus;

    @ApiModelProperty("operationName")
    private String operationName;
}
