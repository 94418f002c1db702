/*
 * Carries three default people names for a seller's config, the cashier, checker and invoicer, on
 * top of what ConfigBase holds. They are plain fields whose getters and setters store and return
 * values unchanged with no checks. The explicit no-argument constructor leaves all three names
 * null.
 */
package com.calnelor.seller.config.listeners.model;

public class PersonConfig extends ConfigBase {

    /**
     * 默认收款人
     */
    private String cashierName;
    /**
     * 默认复核人
     */
    private String checkerName;
    /**
     * 默认开票人
     */
    private String invoicerName;

    public PersonConfig() {
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCheckerName(String checkerName) {
        this.checkerName = checkerName;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public void setInvoicerName(String invoicerName) {
        this.invoicerName = invoicerName;
    }

    public String getInvoicerName() {
        return invoicerName;
    }
}
