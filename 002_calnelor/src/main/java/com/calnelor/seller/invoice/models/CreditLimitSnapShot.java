/*
 * Serializable snapshot pairing a credit limit with a date string, which is checked against an
 * issue date.
 */
package com.calnelor.seller.invoice.models;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 授信记录快照
 */
public class CreditLimitSnapShot implements Serializable {
    private String dateIssued;
    private BigDecimal creditLimit;

    /**
     * 判断当前开票日期下，该条授信记录是否有效
     *
     * @param dateIssued    开票日期
     * @return  true:有效  false:无效
     */
    public boolean isValid(String dateIssued) {
        // Lexicographic string compare: true only when the stored date sorts strictly after the
        // argument; equal strings give false, and a null on either side throws
        // NullPointerException.
        return this.dateIssued.compareTo(dateIssued) > 0;
    }

    public String getDateIssued() {
        return dateIssued;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public void setDateIssued(String dateIssued) {
        this.dateIssued = dateIssued;
    }

    public void setCreditLimit(BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }
}
