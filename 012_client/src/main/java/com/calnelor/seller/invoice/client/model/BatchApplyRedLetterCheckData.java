/*
 * Describes the result of checking a batch of pre-made invoices before a red-letter application:
 * the invoice ids, the cumulative amounts with and without tax, the tax total, a count, and the
 * seller tax number and invoice type attributes. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and the class holds no logic of its own.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@ApiModel(value = "预制发票批量申请红字校验结果")
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class BatchApplyRedLetterCheckData {

    @ApiModelProperty("预制发票id集合")
    private List<String> preInvoiceIds;

    /**
     * Jackson writes each annotated BigDecimal as a JSON string, so a value of 10.10 goes out as
     * "10.10" rather than as a JSON number.
     */
    @ApiModelProperty("申请累计含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal totalAmountWithTax;

    @ApiModelProperty("申请累计不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal totalAmountWithoutTax;

    @ApiModelProperty("申请累计税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal totalTaxAmount;

    @ApiModelProperty("申请总数")
    private Integer total;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("特殊发票标识")
    private Integer specialInvoiceFlag;

    @ApiModelProperty("国税来源")
    private String taxInvoiceSource;
}
