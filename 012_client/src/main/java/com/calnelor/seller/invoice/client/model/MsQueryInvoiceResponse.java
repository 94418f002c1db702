/*
 * Describes one invoice: identity, type, colour, drawing date, seller, purchaser, amounts, tax,
 * status, red flag, check and machine codes and remark. It does not extend BaseResponse, so it
 * carries no code or message of its own.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class MsQueryInvoiceResponse {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("invoiceNo")
    private String invoiceNo;

    @ApiModelProperty("invoiceCode")
    private String invoiceCode;

    @ApiModelProperty("invoiceType")
    private String invoiceType;

    @ApiModelProperty("invoiceColor")
    private String invoiceColor;

    /**
     * A java.util.Date here, while the edit request carries the same date as a String, so the two
     * need converting when passed across.
     */
    @ApiModelProperty("paperDrawDate")
    private Date paperDrawDate;

    @ApiModelProperty("sellerName")
    private String sellerName;

    @ApiModelProperty("sellerTaxNo")
    private String sellerTaxNo;

    @ApiModelProperty("purchaserName")
    private String purchaserName;

    @ApiModelProperty("purchaserTaxNo")
    private String purchaserTaxNo;

    /**
     * Amounts are BigDecimal, so sums keep exact decimals; nothing here checks that amountWithTax
     * equals amountWithoutTax plus taxAmount.
     */
    @ApiModelProperty("amountWithTax")
    private BigDecimal amountWithTax;

    @ApiModelProperty("amountWithoutTax")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("taxAmount")
    private BigDecimal taxAmount;

    /**
     * A String rather than a number, so it is passed on as sent.
     */
    @ApiModelProperty("taxRate")
    private String taxRate;

    @ApiModelProperty("status")
    private Integer status;

    @ApiModelProperty("redFlag")
    private Integer redFlag;

    @ApiModelProperty("checkCode")
    private String checkCode;

    @ApiModelProperty("machineCode")
    private String machineCode;

    @ApiModelProperty("remark")
    private String remark;
}
