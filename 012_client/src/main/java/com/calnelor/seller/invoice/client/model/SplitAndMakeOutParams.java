package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * How the bills of a split-and-make-out request are issued: the mode, the terminal, the next
 * invoice number and code, and the split rule.
 */
@Data
@ApiModel
public class SplitAndMakeOutParams {

    @ApiModelProperty("开具模式")
    private String mode;

    @ApiModelProperty("终端id")
    private String terminalId;

    @ApiModelProperty("下一张发票号码")
    private String nextInvoiceNo;

    @ApiModelProperty("下一张发票代码")
    private String nextInvoiceCode;

    @ApiModelProperty("拆票规则id")
    private String ruleId;
}
