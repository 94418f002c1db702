/*
 * Translates purchaser-side invoice status codes into the seller's two-part form, an InvoiceStatus
 * plus a red-reversal flag. Each constant fixes a string code, a Chinese label and that pair at
 * construction, and the getters only read them back.
 */
package com.calnelor.seller.invoice.constant.enums.purchaser;

import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;

public enum PurchaserInvoiceStatus implements ValueEnum<String> {

 NORMAL("1", "正常", InvoiceStatus.NORMAL,InvoiceHCFlag.NORMAL),
 ABANDON("2", "作废", InvoiceStatus.ABANDON,InvoiceHCFlag.NORMAL),
 /**
  * ALL_HC and ALREADY_ALL_HC map to the same status and flag pair, so a lookup from the seller
  * pair back to this enum cannot tell them apart.
  */
 ALL_HC("3", "被红冲", InvoiceStatus.NORMAL,InvoiceHCFlag.ALREADY_ALL_HC),
 ALREADY_SOME_HC("4", "部分红冲", InvoiceStatus.NORMAL,InvoiceHCFlag.ALREADY_SOME_HC),
 ALREADY_ALL_HC("5", "全额红冲", InvoiceStatus.NORMAL,InvoiceHCFlag.ALREADY_ALL_HC);

    private final String value;
    private final String description;
    private final InvoiceStatus invoiceStatus;
    private final InvoiceHCFlag invoiceRedFlag;

    private PurchaserInvoiceStatus(String value, String description, InvoiceStatus invoiceStatus,InvoiceHCFlag invoiceRedFlag) {
        this.value = value;
        this.description = description;
        this.invoiceStatus = invoiceStatus;
        this.invoiceRedFlag= invoiceRedFlag;
    }

    public String getValue() {
        return this.value;
    }

    public String getDescription() {
        return this.description;
    }
    public InvoiceStatus getInvoiceStatus() {
        return this.invoiceStatus;
    }

    public InvoiceHCFlag getInvoiceRedFlag() {
        return this.invoiceRedFlag;
    }
}
