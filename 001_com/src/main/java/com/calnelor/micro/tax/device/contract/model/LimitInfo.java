/*
 * Limits for one invoice type, held in QualificationInfo's limitInfoList. Amount limits are
 * BigDecimal and the offline time limit is an Integer. lockTime is kept as an unparsed string.
 * Every field is boxed, so an absent value reads as null rather than zero.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.math.BigDecimal;

public class LimitInfo {
    private String invoiceType;
    private Integer offLineTimeLimit;
    private BigDecimal offLineAmountLimit;
    private BigDecimal singleAmountLimit;
    /**
     * No date parsing happens here; any format check is up to the caller.
     */
    private String lockTime;

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public Integer getOffLineTimeLimit() {
        return offLineTimeLimit;
    }

    public void setOffLineTimeLimit(Integer offLineTimeLimit) {
        this.offLineTimeLimit = offLineTimeLimit;
    }

    public BigDecimal getOffLineAmountLimit() {
        return offLineAmountLimit;
    }

    public void setOffLineAmountLimit(BigDecimal offLineAmountLimit) {
        this.offLineAmountLimit = offLineAmountLimit;
    }

    public BigDecimal getSingleAmountLimit() {
        return singleAmountLimit;
    }

    public void setSingleAmountLimit(BigDecimal singleAmountLimit) {
        this.singleAmountLimit = singleAmountLimit;
    }

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }
}
