/*
 * Carries the three results of one allocation step: what is left on the source bill, what is left
 * on the pre-invoice item, and the amount given to the relation record. compareAndSubtract fills
 * all three, and callers write each one back to its owner.
 */
package com.calnelor.seller.invoice.split.sales.dto;

import java.math.BigDecimal;

public class AmountDto {

    /**
     * 源单金额
     */
    private BigDecimal sourceAmount;


    /**
     * 预制发票item金额
     */
    private BigDecimal itemAmount;

    /**
     * 关系实体表金额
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
