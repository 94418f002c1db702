/*
 * Holds three independent BigDecimal amounts behind plain getters and setters. Nothing is
 * validated, derived or defaulted, so each amount stays null until set and reads back exactly as
 * stored.
 */
package com.calnelor.seller.invoice.dto;

import java.math.BigDecimal;

public class AmountDto {


    private BigDecimal sourceAmount;


    private BigDecimal itemAmount;

    /**
     * 实体层金额，原始的金额情况
     */
    private BigDecimal entityAmount;

    public BigDecimal getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(BigDecimal itemAmount) {
        this.itemAmount = itemAmount;
    }

    public BigDecimal getEntityAmount() {
        return entityAmount;
    }

    public void setEntityAmount(BigDecimal entityAmount) {
        this.entityAmount = entityAmount;
    }

    public BigDecimal getSourceAmount() {
        return sourceAmount;
    }

    public void setSourceAmount(BigDecimal sourceAmount) {
        this.sourceAmount = sourceAmount;
    }
}
