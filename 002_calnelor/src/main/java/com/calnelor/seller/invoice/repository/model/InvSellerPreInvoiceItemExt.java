/*
 * Extends a pre-invoice item with inner and outer discount and prepay amounts, each split into
 * tax, with-tax and without-tax parts, plus string link ids. Because callSuper is true, equals and
 * hashCode include the inherited item fields.
 */
package com.calnelor.seller.invoice.repository.model;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Pre-invoice item with the discount/prepay splits and the link ids used while a split is written in batch.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InvSellerPreInvoiceItemExt extends InvSellerPreInvoiceItemEntity {
    private BigDecimal innerDiscountTax;

    private BigDecimal innerDiscountWithTax;

    private BigDecimal innerDiscountWithoutTax;

    private BigDecimal innerPrepayAmountTax;

    private BigDecimal innerPrepayAmountWithTax;

    private BigDecimal innerPrepayAmountWithoutTax;

    /**
     * Held as a String, although the entity's preInvoiceId is a Long.
     */
    private String linkedPreInvoiceId;

    private String linkedPreInvoiceItemId;

    private BigDecimal outterDiscountTax;

    private BigDecimal outterDiscountWithTax;

    private BigDecimal outterDiscountWithoutTax;

    private BigDecimal outterPrepayAmountTax;

    private BigDecimal outterPrepayAmountWithTax;

    private BigDecimal outterPrepayAmountWithoutTax;
}
