/*
 * Holds one invoice's details for an API response: number and codes, types, issue time and issuer,
 * two status codes, the three amounts and the reason issuing failed. Lombok's @Data generates
 * accessors, equals, hashCode and toString for every field, whether public or private, and the
 * Swagger annotations give each field its description in the API docs.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

@Data
@ApiModel(description = "单据明细信息")
public class PreInvoiceVo {

    @ApiModelProperty(value = "发票号码")
    public String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    public String invoiceCode;

    @ApiModelProperty(value = "发票类型")
    public String invoiceType;

    @ApiModelProperty(value = "业务单类型")
    public String billType;

    @ApiModelProperty(value = "数电发票代码")
    public String allElectricInvoiceNo;

    @ApiModelProperty(value = "预制发票Id")
    public Long preInvoiceId;

    @ApiModelProperty(value = "开票时间")
    public String dateIssued;

    @ApiModelProperty(value = "开票人")
    public String invoiceName;

    @ApiModelProperty(value = "状态")
    public Integer status;

    /**
     * Codes: 1 normal, 2 voided, 3 fully red-flushed, 4 partly red-flushed, 5 the red-flush
     * invoice itself.
     */
    @ApiModelProperty(value = "发票状态 1正常 2已作废 3-已红冲, 4-已部分红冲, 5-红冲票")
    public Integer invoiceStatus;

    @ApiModelProperty(value = "不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "税额")
    private BigDecimal taxAmount;

    /**
     * Total including tax; nothing here checks it against the other two amounts.
     */
    @ApiModelProperty(value = "价税合计")
    private BigDecimal amountWithTax;

    @ApiModelProperty(value = "红冲状态")
    private Integer redFlag;

    @ApiModelProperty(value = "开具失败原因")
    public String process_remark;

}
