/*
 * Holds one invoice tied back to a sales bill: invoice number and code, digital invoice number,
 * draw date, three amounts, kind, check code, tax source, a status and an error reason. Lombok
 * generates accessors, equals, hashCode, toString, a no-arg constructor and an all-args
 * constructor taking fields in declaration order.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BackFillRelationData {


    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("单据id")
    private Long salesbillId;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("数电发票号码")
    private String allElectricInvoiceNo;

    @ApiModelProperty("开票日期")
    private Date paperDrawDate;

    /**
     * Jackson writes each amount as a JSON string, so readers that parse JSON numbers as doubles
     * still get the exact BigDecimal digits.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("发票票种")
    private String invoiceKind;

    @ApiModelProperty("校验码")
    private String checkCode;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("错误原因")
    private String processRemark;
}
