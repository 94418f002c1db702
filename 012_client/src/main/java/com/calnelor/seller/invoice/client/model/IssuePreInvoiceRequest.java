/*
 * Describes a request to issue pre-made invoices, picked either by id list or by a select-all flag
 * with exclusions and filters, plus the terminal, device, issue mode and expected next invoice
 * number and code.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel(value = "预制发票开票请求")
@Data
public class IssuePreInvoiceRequest {

    @ApiModelProperty(value = "是否全选")
    @NotNull
    private Integer isAllSelect;

    /**
     * Starts as an empty list, so it stays non-null unless a client sends null explicitly, whereas
     * excludes is null when absent.
     */
    @ApiModelProperty(value = "包含的预制发票id集合")
    private List<Long> includes = new ArrayList<>();

    @ApiModelProperty(value = "排除的预制发票id集合")
    private List<Long> excludes;

    @ApiModelProperty(value = "查询条件")
    private ConditionRequest condition = null;

    @ApiModelProperty(value = "搜索查询范围")
    private List<Long> createTime;

    /**
     * 终端唯一码
     */
    @ApiModelProperty(value = "终端唯一码")
    private String terminalUn;


    /**
     * 设备唯一码
     */
    @ApiModelProperty(value = "设备唯一码")
    private String deviceUn;

    /**
     * 开具方式：issue(开具)/issue_print(开具并打印)
     */
    @ApiModelProperty(value = "开具方式 issue开具 issue_print开具并打印")
    private String mode;

    /**
     * 发票号码
     */
    @ApiModelProperty(value = "下一张发票号码")
    private String nextInvoiceNo;

    /**
     * 发票代码
     */
    @ApiModelProperty(value = "下一张发票代码")
    private String nextInvoiceCode;

}
