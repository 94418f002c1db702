/*
 * Translates the status code of a collected invoice into the invoice status and red-reversal flag
 * it stands for, with each constant holding a string code, a label and that pair. No lookup from a
 * code is defined here, so the pair is read through the getters.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;

/**
 * InvoiceCollectionDTO的status含义的枚举
 */
public enum InvoiceCollectionStatus implements ValueEnum<String> {
    /**
     * A voided invoice carries status ABANDON with a NORMAL red flag.
     */
    ABANDON("0","作废", InvoiceStatus.ABANDON,InvoiceHCFlag.NORMAL),
    NORMAL("1","正常", InvoiceStatus.NORMAL,InvoiceHCFlag.NORMAL),
    /**
     * Code 2 is not used; fully and partly reversed invoices both keep status NORMAL and differ
     * only in their red flag.
     */
    ALREADY_ALL_HC("3","已红冲-全额", InvoiceStatus.NORMAL,InvoiceHCFlag.ALREADY_ALL_HC),
    ALREADY_SOME_HC("4","已红冲-部分",InvoiceStatus.NORMAL,InvoiceHCFlag.ALREADY_SOME_HC);

    private final String value;
    private final String description;
    private final InvoiceStatus invoiceStatus;  // 对应Invoice的 status 含义
    private final InvoiceHCFlag invoiceRedFlag; // 对应Invoice的 redFlag 含义

    InvoiceCollectionStatus(final String value, final String description, final InvoiceStatus invoiceStatus, final InvoiceHCFlag invoiceRedFlag) {
        this.value = value;
        this.description = description;
        this.invoiceStatus = invoiceStatus;
        this.invoiceRedFlag = invoiceRedFlag;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public InvoiceStatus getInvoiceStatus() {
        return invoiceStatus;
    }

    public InvoiceHCFlag getInvoiceRedFlag() {
        return invoiceRedFlag;
    }

}
