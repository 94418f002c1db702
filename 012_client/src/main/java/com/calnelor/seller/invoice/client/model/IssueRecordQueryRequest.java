/*
 * Carries the filters for the issue-record page query, including creation time, statuses, seller
 * and purchaser names, document, invoice and ticket types, and organization id, together with
 * paging; the @JsonFormat on sysOrgId makes Jackson write that Long as a JSON string.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in declaration order, so adding or reordering fields
 * changes its signature for every caller.
 */
@ApiModel(value = "开票记录页面查询请求")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class IssueRecordQueryRequest {

    @ApiModelProperty(value = "创建时间")
    private List<Long> createTime;

    /**
     * 开票申请状态
     */
    @ApiModelProperty(value = "开票申请状态")
    private String status;

    /**
     * 销方名称
     */
    @ApiModelProperty(value = "销方公司名称")
    private String sellerName;

    /**
     * 是否自动开具 0-否 1-是
     */
    @ApiModelProperty(value = "是否自动开具 0-否 1-是")
    private Integer issueType;

    /**
     * 业务单号
     */
    @ApiModelProperty(value = "业务单号")
    private String salesbillNo;

    /**
     * 单据类型
     */
    @ApiModelProperty(value = "单据类型集合")
    private List<String> salesbillType;

    /**
     * 发票类型
     */
    @ApiModelProperty(value = "发票类型集合")
    private List<String> invoiceType;

    /**
     * 组织id
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @ApiModelProperty(value = "组织id")
    private Long sysOrgId;

    @ApiModelProperty(value = "购方名称")
    private String purchaserName;

    @ApiModelProperty(value = "处理状态 1-待处理 2-已处理")
    private Integer handleStatus;

    @ApiModelProperty(value = "发票票种")
    private List<String> invoiceKind;

    @ApiModelProperty(value = "税控发票来源")
    private String taxInvoiceSource;

    /**
     * No validation annotation is present, so page is null when a client leaves it out.
     */
    @ApiModelProperty(value = "分页信息")
    private Page page;}
