/*
 * Carries one invoice-issuing record as a Swagger-documented JSON model; Lombok generates
 * accessors, equals, hashCode and toString, a no-argument constructor for Jackson, and an
 * all-arguments constructor taking fields in declaration order.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *@Title: IssueRecordData
 *@Description: 开票记录数据
 */
@ApiModel(value = "开票记录数据")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class IssueRecordData {

    /**
     * Written to JSON as a string rather than a number, so IDs above 2^53 keep every digit when
     * JavaScript clients read them.
     */
    @ApiModelProperty(value = "批次号")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long batchNo;

    @ApiModelProperty(value = "发票类型")
    private String invoiceType;

    @ApiModelProperty(value = "销方名称")
    private String sellerName;

    @ApiModelProperty(value = "单据类型")
    private String salesbillType;

    @ApiModelProperty(value = "是否自动开票")
    private Integer issueType;

    @ApiModelProperty(value = "业务单号")
    private String salesbillNo;

    @ApiModelProperty(value = "开票状态")
    private String status;

    /**
     * Held as plain text, so Jackson passes the timestamp through unchanged, with no date parsing
     * or time-zone conversion.
     */
    @ApiModelProperty(value = "创建时间")
    private String createTime;

    @ApiModelProperty(value = "更新时间")
    private String updateTime;

    @ApiModelProperty(value = "操作人")
    private String updateUserName;

    /**
     * Serialized as a string, like batchNo.
     */
    @ApiModelProperty(value = "组织id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long sysOrgId;

    @ApiModelProperty(value = "组织名称")
    private String sysOrgName;

    @ApiModelProperty(value = "购方名称")
    private String purchaserName;

    /**
     * Also a string in JSON, for the same precision reason.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @ApiModelProperty(value = "批次号")
    private Long serialNo;

    @ApiModelProperty(value = "发票票种")
    private String invoiceKind;

    @ApiModelProperty(value = "税控发票来源")
    private String taxInvoiceSource;

}
