/*
 * Holds one row of the pre-bill detail table as a Lombok @Data bean, carrying both sales bill keys
 * (salesbillId, salesbillItemId, salesbillNo) and pre-invoice keys (preInvoiceId,
 * preInvoiceItemId) with their amounts. Money fields are BigDecimal, and the generated equals
 * compares them with BigDecimal.equals, so 1.0 and 1.00 make two otherwise identical entities
 * unequal.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_pre_bill_detail.
 */
@Data
public class InvSellerPreBillDetailEntity extends BaseEntity {
    private Long id;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private Long batchNo;

    private String businessBillType;

    private Date createTime;

    private Long createUserId;

    private BigDecimal deduction;

    private Date deleteTime;

    private Long deleteUserId;

    private BigDecimal innerDiscountTax;

    private BigDecimal innerDiscountWithTax;

    private BigDecimal innerDiscountWithoutTax;

    private BigDecimal innerPrepayAmountTax;

    private BigDecimal innerPrepayAmountWithTax;

    private BigDecimal innerPrepayAmountWithoutTax;

    private BigDecimal outterDiscountTax;

    private BigDecimal outterDiscountWithTax;

    private BigDecimal outterDiscountWithoutTax;

    private BigDecimal outterPrepayAmountTax;

    private BigDecimal outterPrepayAmountWithTax;

    private BigDecimal outterPrepayAmountWithoutTax;

    private Long preInvoiceId;

    private Long preInvoiceItemId;

    private Long salesbillId;

    private Long salesbillItemId;

    private String salesbillNo;

    private Long sellerGroupId;

    /**
     * status is a String here, while InvSellerPreInvoiceEntity holds status as an Integer, so
     * status values cannot be copied between the two without conversion.
     */
    private String status;

    private BigDecimal taxAmount;

    private Date updateTime;

    private Long updateUserId;
}
