/*
 * Holds one invoice record as a serializable data object: its numbers and code, seller and
 * purchaser parties, type and source codes, and tax amounts. Jackson writes every Long field (ids
 * and the draw date) and every BigDecimal amount as a JSON string, so the draw date goes out as
 * digits, not a formatted date.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The all-args constructor takes fields in declaration order, so reordering fields changes its
 * parameter order for every caller.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ReceiveRepeatInvoiceDto implements Serializable {

    /**
     * Writing Longs as strings keeps values above 2^53 exact for JavaScript clients.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long id;

    //发票号码
    private String invoiceNo;

    //发票代码
    private String invoiceCode;

    //全电发票号码
    private String allElectricInvoiceNo;

    //销方QId
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long sellerGroupId;

    /**
     * Separate from sellerGroupId, also serialized as a string.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long sellerId;

    //销方名称
    private String sellerName;

    //销方税号
    private String sellerTaxNo;

    //购方QId
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long purchaserGroupId;

    /**
     * Separate from purchaserGroupId, also serialized as a string.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long purchaserId;

    //购方名称
    private String purchaserName;

    //购方税号
    private String purchaserTaxNo;

    //开票日期
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long paperDrawDate;

    //发票类型
    private String invoiceType;

    //税局发票来源
    private String taxInvoiceSource;

    //税局发票种类
    private String invoiceKind;

    //发票来源
    private Integer invoiceOrigin;
    //发票渠道
    private Integer invoiceFrom;

    //金额（含税）
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithTax;

    //金额（未税）
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithoutTax;

    //税额
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal taxAmount;


}
