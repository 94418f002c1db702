/*
 * Carries one invoice's details (number, code, issue date, amounts with and without tax, check
 * code, parcel number and carrier code) as a plain data holder. BackFillVerifyRequest lists these
 * objects in its invoices collection.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class BackFillVerifyInvoiceData {

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    /**
     * The issue date is a plain String, so this class parses or checks no date format.
     */
    @ApiModelProperty("开票日期")
    private String paperDrawDate;

    /**
     * BigDecimal keeps amounts exact. Nothing here checks how this amount relates to
     * amountWithTax.
     */
    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("校验码")
    private String checkCode;

    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("物流单号")
    private String parcelNo;

    @ApiModelProperty("物流公司代码")
    private String expressCode;

    @ApiModelProperty("id")
    private Long id;
}
