/*
 * Holds one original sales bill line linked to a pre-invoice and its item, with amounts, tax,
 * deduction, inner and outer discount and prepay splits, a string status, a batch number, and a
 * delete time and user.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_pre_original_sales_detail.
 */
@Data
public class InvSellerPreOriginalSalesDetailEntity extends BaseEntity {
    private Long id;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private Long batchNo;

    private Date createTime;

    /**
     * This is a String here, while createUserId in the pre-sales detail and item entities is a
     * Long.
     */
    private String createUserId;

    private BigDecimal deduction;

    private Date deleteTime;

    private Long deleteUserId;

    /**
     * The inner and outer discount and prepay fields mirror those on InvSellerPreInvoiceItemExt,
     * each split into tax, with-tax and without-tax parts.
     */
    private BigDecimal innerDiscountTax;

    private BigDecimal innerDiscountWithTax;

    private BigDecimal innerDiscountWithoutTax;

    private BigDecimal innerPrepayAmountTax;

    private BigDecimal innerPrepayAmountWithTax;

    private BigDecimal innerPrepayAmountWithoutTax;

    private Long originalSalesbillId;

    private Long originalSalesbillItemId;

    private String originalSalesbillItemNo;

    private String originalSalesbillNo;

    private BigDecimal outterDiscountTax;

    private BigDecimal outterDiscountWithTax;

    private BigDecimal outterDiscountWithoutTax;

    private BigDecimal outterPrepayAmountTax;

    private BigDecimal outterPrepayAmountWithTax;

    private BigDecimal outterPrepayAmountWithoutTax;

    private Long preInvoiceId;

    private Long preInvoiceItemId;

    private Long sellerGroupId;

    private String status;

    private BigDecimal taxAmount;

    private Date updateTime;

    private Long updateUserId;
}
