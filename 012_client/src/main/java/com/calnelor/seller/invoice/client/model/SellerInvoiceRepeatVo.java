/*
 * Holds one repeated seller invoice record as a Serializable bean that Jackson turns into JSON. It
 * carries the invoice numbers, the seller and purchaser names and tax numbers, the totals, the
 * timestamps, and the repeat batch number, count and label.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString. The no-argument
 * constructor lets Jackson deserialize the bean. The all-field constructor takes its parameters in
 * field declaration order, so reordering the fields changes its signature.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SellerInvoiceRepeatVo implements Serializable {

    /**
     * The id is written as a JSON string so that 64-bit values above 2^53 keep every digit in
     * JavaScript clients, whose numbers are doubles. The other ids and the three BigDecimal totals
     * use the same shape.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long id;

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long invoiceId;

    private String invoiceNo;

    private String invoiceCode;

    /**
     * 全电发票号码
     */
    private String allElectricInvoiceNo;

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long sellerGroupId;

    /**
     * 销方名称
     */
    private String sellerName;

    /**
     * 销方税号
     */
    private String sellerTaxNo;

    /**
     * 购方名称
     */
    private String purchaserName;

    /**
     * 购方税号
     */
    private String purchaserTaxNo;

    /**
     * 纸票开票日期
     */
    private Date paperDrawDate;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票来源
     */
    private String taxInvoiceSource;

    /**
     * 发票种类
     */
    private String invoiceKind;

    private String invoiceOrigin;

    private String invoiceFrom;

    /**
     * 合计含税金额
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithTax;

    /**
     * 合计不含税金额
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithoutTax;

    /**
     * 合计税额
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal taxAmount;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 重复批次号
     */
    private String repeatBatchNo;

    /**
     * 重复次数
     */
    private Integer repeatNum;

    /**
     * 重复标识
     */
    private Integer repeatLabel;

}
