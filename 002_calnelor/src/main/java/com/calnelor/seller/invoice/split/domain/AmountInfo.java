/*
 * Holds the amounts for a split line: price, quantity, tax rate, amount totals, running deviation
 * totals, and four buckets of outer and inner discount and outer and inner prepayment. The three
 * discount getters compute their value lazily from those buckets and cache it, so the buckets must
 * be filled before the first get.
 */
package com.calnelor.seller.invoice.split.domain;

import java.math.BigDecimal;

/**
 * 金额汇总信息
 */
public class AmountInfo {
    public Integer priceMethod;
    public BigDecimal unitPrice;//单价

    public String  quantityUnit;

    public BigDecimal taxRate;
    public BigDecimal amountWithoutTax;
    public BigDecimal taxAmount;
    public BigDecimal amountWithTax;

    private BigDecimal discountWithoutTax;
    private BigDecimal discountTax;
    private BigDecimal discountWithTax;
    public BigDecimal quantity;
    public BigDecimal taxDeduction; // 扣除额
    //累计剩余误差
    public BigDecimal deviationWithOutTaxTotal = BigDecimal.ZERO;
    public BigDecimal deviationWithTaxTotal = BigDecimal.ZERO;
    //累计剩余折扣误差
    public BigDecimal deviationDiscountWithTaxTotal = BigDecimal.ZERO;
    //剩余误差，拆分辅助
    public BigDecimal deviation;
    public String splitType;

    public BigDecimal outterDiscountWithTax = BigDecimal.ZERO; //外部折扣 含税
    public BigDecimal outterDiscountWithoutTax = BigDecimal.ZERO; //外部折扣 不含税
    public BigDecimal outterDiscountTax = BigDecimal.ZERO; //外部折扣额

    public BigDecimal innerDiscountWithTax = BigDecimal.ZERO; //内部折扣 含税
    public BigDecimal innerDiscountWithoutTax = BigDecimal.ZERO; //内部折扣 不含税
    public BigDecimal innerDiscountTax = BigDecimal.ZERO; //内部折扣额

    public BigDecimal outterPrepayAmountWithTax = BigDecimal.ZERO; //外部预收款 含税
    public BigDecimal outterPrepayAmountWithoutTax = BigDecimal.ZERO; //外部预收款 不含税
    public BigDecimal outterPrepayAmountTax = BigDecimal.ZERO; //外部预收款额

    public BigDecimal innerPrepayAmountWithTax = BigDecimal.ZERO; //内部预收款 含税
    public BigDecimal innerPrepayAmountWithoutTax = BigDecimal.ZERO; //内部预收款 不含税
    public BigDecimal innerPrepayAmountTax = BigDecimal.ZERO; //内部预收款额

    /**
     * On the first call, sums outer and inner discount plus outer and inner prepayment, all
     * excluding tax, and stores the result. Later calls return the stored value even if a bucket
     * has changed. Example: discounts 10 and 5 with prepayments 0 and 20 give 35.
     */
    public BigDecimal getDiscountWithoutTax() {
        if(null == discountWithoutTax){
            discountWithoutTax = outterDiscountWithoutTax.add(innerDiscountWithoutTax).add(outterPrepayAmountWithoutTax).add(innerPrepayAmountWithoutTax);
        }
        return discountWithoutTax;
    }

    /**
     * A non-null value overrides the computed sum; setting null makes the next get recompute from
     * the buckets.
     */
    public void setDiscountWithoutTax(BigDecimal discountWithoutTax) {
        this.discountWithoutTax = discountWithoutTax;
    }

    /**
     * Computes the same lazy, cached sum for the tax parts of the four buckets.
     */
    public BigDecimal getDiscountTax() {
        if(null == discountTax){
            discountTax = outterDiscountTax.add(innerDiscountTax).add(outterPrepayAmountTax).add(innerPrepayAmountTax);
        }
        return discountTax;
    }

    public void setDiscountTax(BigDecimal discountTax) {
        this.discountTax = discountTax;
    }

    /**
     * Computes the same lazy sum for the tax-inclusive parts; every bucket starts at zero, so if
     * none is set the result is 0.
     */
    public BigDecimal getDiscountWithTax() {
        if(null == discountWithTax){
            discountWithTax = outterDiscountWithTax.add(innerDiscountWithTax).add(outterPrepayAmountWithTax).add(innerPrepayAmountWithTax);
        }
        return discountWithTax;
    }

    public void setDiscountWithTax(BigDecimal discountWithTax) {
        this.discountWithTax = discountWithTax;
    }

}
