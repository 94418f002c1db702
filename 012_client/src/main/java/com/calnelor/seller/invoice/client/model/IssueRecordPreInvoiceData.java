package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * desc:开票记录详情返回的预制发票信息.
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "开票记录详情返回的预制发票信息")
public class IssueRecordPreInvoiceData {

    /**
     * 预制发票id
     */
    @ApiModelProperty(value = "预制发票id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long id;

    /**
     * 发票id
     */
    @ApiModelProperty(value = "发票id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long invoiceId;

    /**
     * 批次号
     */
    @ApiModelProperty(value = "批次号")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long batchNo;
    /**
     * 发票号码
     */
    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;
    /**
     * 发票代码
     */
    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;
    /**
     * 发票类型
     */
    @ApiModelProperty(value = "发票类型")
    private String invoiceType;
    /**
     * 开票日期
     */
    @ApiModelProperty(value = "开票日期")
    private String paperDrawDate;
    /**
     * 销方名称
     */
    @ApiModelProperty(value = "销方名称")
    private String sellerName;
    /**
     * 销方税号
     */
    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;
    /**
     * 销方租户id
     */
    @ApiModelProperty(value = "销方租户id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long sellerGroupId;
    /**
     * 购方名称
     */
    @ApiModelProperty(value = "购方名称")
    private String buyerName;
    /**
     * 购方税号
     */
    @ApiModelProperty(value = "购方税号")
    private String buyerTaxNo;
    /**
     * 购方租户id
     */
    @ApiModelProperty(value = "购方租户id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long buyerGroupId;

    /**
     * 业务单号
     */
    @ApiModelProperty(value = "业务单号")
    private String salesbillNo;
    /**
     * 含税金额
     */
    @ApiModelProperty(value = "含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithTax;

    /**
     * 不含税金额
     */
    @ApiModelProperty(value = "不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithoutTax;
    /**
     * 税额
     */
    @ApiModelProperty(value = "税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal taxAmount;
    /**
     * 预制发票状态
     */
    @ApiModelProperty(value = "预制发票状态")
    private Integer status;
    /**
     * 处理标识
     */
    @ApiModelProperty(value = "处理标识")
    private String processFlag;
    /**
     * 处理备注
     */
    @ApiModelProperty(value = "处理备注")
    private String processRemark;
    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long createTime;
    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long updateTime;
    /**
     * 失败原因
     */
    @ApiModelProperty(value = "失败原因")
    private String failReason;
    /**
     * 处理状态
     */
    @ApiModelProperty(value = "处理状态")
    private Integer handleStatus;
    /**
     * 处理原因
     */
    @ApiModelProperty(value = "处理原因")
    private String handleReason;
    /**
     * 发票票种
     */
    @ApiModelProperty(value = "发票票种")
    private String invoiceKind;
    /**
     * 税控发票来源
     */
    @ApiModelProperty(value = "税控发票来源")
    private String taxInvoiceSource;
    /**
     * 特殊发票类型
     */
    @ApiModelProperty(value = "特殊发票类型")
    private String specialInvoiceFlag;


}
