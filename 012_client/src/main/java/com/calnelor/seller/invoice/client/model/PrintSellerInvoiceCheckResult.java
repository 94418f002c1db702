/*
 * Carries the outcome of a seller invoice print check as a JSON-mapped value object. With NON_NULL
 * inclusion, any reference field left unset is dropped from the output. Lombok supplies the
 * getters, setters, equals, hashCode, toString and a no-argument constructor.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ApiModel(description = "打印校验通用接口结果对象")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class PrintSellerInvoiceCheckResult {

    /**
     * Held as an Integer rather than a flag, so it stays null and is omitted from JSON until set;
     * the annotation gives 0 for failure and 1 for success.
     */
    @ApiModelProperty("校验结果 0-校验失败 1-校验成功" )
    @JsonProperty("checked")
    private Integer checked;

    /**
     * 0 发票带销货清单
     * 1 发票（不含销货清单）
     * 2销货清单
     * 3电票打印
     */
    @ApiModelProperty("打印内容 0-发票带销货清单 1-发票（不含销货清单） 2-销货清单  3-电票打印")
    @JsonProperty("printContent")
    private String printContent;

    @ApiModelProperty("可打印发票id列表")
    @JsonProperty("invoiceIds")
    private List<String> invoiceIds;

    @ApiModelProperty("发票张数  组合")
    @JsonProperty("invoiceSheets")
    private String invoiceSheets;

    @ApiModelProperty("发票代码")
    @JsonProperty("invoiceCode")
    private String invoiceCode;

    @ApiModelProperty("发票号码段")
    @JsonProperty("invoiceNoWage")
    private String invoiceNoWage;

    @ApiModelProperty("含税金额")
    @JsonProperty("totalAmountWithTax")
    private BigDecimal totalAmountWithTax;

    @ApiModelProperty("不含税金额")
    @JsonProperty("totalAmountWithOutTax")
    private BigDecimal totalAmountWithOutTax;

    @ApiModelProperty("税额")
    @JsonProperty("totalTaxAmount")
    private BigDecimal totalTaxAmount;

    @ApiModelProperty("打印公司")
    @JsonProperty("companyName")
    private String companyName;

    /**
     * A primitive boolean cannot be null, so NON_NULL never drops it: it is always written, and it
     * is false unless set.
     */
    @ApiModelProperty("是否单张返回true：是 false 否")
    @JsonProperty("singleReturn")
    private boolean singleReturn = false;
}
