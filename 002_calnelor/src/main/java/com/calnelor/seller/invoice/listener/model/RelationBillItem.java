/*
 * Sales-bill line pushed by reconciliation: its id plus the with-tax, without-tax and tax amounts,
 * stored without any cross-check.
 */
package com.calnelor.seller.invoice.listener.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 对账协同推送的业务单明细
 */
@Data
public class RelationBillItem {

    /**
     * 业务单明细id
     */
    private Long id;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;
}
