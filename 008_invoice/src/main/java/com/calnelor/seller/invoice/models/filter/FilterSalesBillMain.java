/*
 * Carries a sales bill header: its number, id, tax-inclusive amount and the breakdown amounts that
 * the item rows in FilterSalesBillItem also carry, serialized under filter id
 * SALES_BILL_MAIN_INFO_FILTER with null fields left out. Each getter and setter pair defines one
 * JSON property the filter can keep or drop.
 */
package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonFilter("SALES_BILL_MAIN_INFO_FILTER")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilterSalesBillMain {
    /**
     * 销售单号码
     */
    private String salesbillNo;

    /**
     * 销售单ID
     */
    private Long salesbillId;

    /**
     * 折后金额
     */
    private BigDecimal amountWithTax;

    /**
     * 已开票*
     */
    private BigDecimal alreadyAmountWithTax;

    /**
     * 挂账冻结*
     */
    private BigDecimal abandonFreezeAmountWithTax;

    /**
     * 外部折扣*
     */
    private BigDecimal outterDiscountWithTax;

    /**
     * 外部冲销预收*
     */
    private BigDecimal outterPrepayAmountWithTax;

    /**
     * 内部冲销预收*
     */
    private BigDecimal innerPrepayAmountWithTax;

    /**
     * 内部折扣*
     */
    private BigDecimal innerDiscountWithTax;


    public String getSalesbillNo() {
        return salesbillNo;
    }

    public void setSalesbillNo(String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    /**
     * The id is a boxed Long, so an unset id stays null and is omitted from JSON rather than
     * written as 0.
     */
    public Long getSalesbillId() {
        return salesbillId;
    }

    public void setSalesbillId(Long salesbillId) {
        this.salesbillId = salesbillId;
    }

    /**
     * amountWithTax is the same key as in the item class, so one name string selects it in either
     * filter, though each class is filtered under its own id.
     */
    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    /**
     * The key here is alreadyAmountWithTax, while the item class names its matching property
     * alreayAmountWithTax; filter lists must use the exact spelling of each class.
     */
    public BigDecimal getAlreadyAmountWithTax() {
        return alreadyAmountWithTax;
    }

    public void setAlreadyAmountWithTax(BigDecimal alreadyAmountWithTax) {
        this.alreadyAmountWithTax = alreadyAmountWithTax;
    }

    public BigDecimal getAbandonFreezeAmountWithTax() {
        return abandonFreezeAmountWithTax;
    }

    public void setAbandonFreezeAmountWithTax(BigDecimal abandonFreezeAmountWithTax) {
        this.abandonFreezeAmountWithTax = abandonFreezeAmountWithTax;
    }

    public BigDecimal getOutterDiscountWithTax() {
        return outterDiscountWithTax;
    }

    public void setOutterDiscountWithTax(BigDecimal outterDiscountWithTax) {
        this.outterDiscountWithTax = outterDiscountWithTax;
    }

    public BigDecimal getOutterPrepayAmountWithTax() {
        return outterPrepayAmountWithTax;
    }

    public void setOutterPrepayAmountWithTax(BigDecimal outterPrepayAmountWithTax) {
        this.outterPrepayAmountWithTax = outterPrepayAmountWithTax;
    }

    public BigDecimal getInnerPrepayAmountWithTax() {
        return innerPrepayAmountWithTax;
    }

    public void setInnerPrepayAmountWithTax(BigDecimal innerPrepayAmountWithTax) {
        this.innerPrepayAmountWithTax = innerPrepayAmountWithTax;
    }

    /**
     * Like the other amounts, a BigDecimal set to zero is still written, because NON_NULL drops
     * only nulls, not zero values.
     */
    public BigDecimal getInnerDiscountWithTax() {
        return innerDiscountWithTax;
    }

    public void setInnerDiscountWithTax(BigDecimal innerDiscountWithTax) {
        this.innerDiscountWithTax = innerDiscountWithTax;
    }
}
