/*
 * Operations a cooperator syncs back on an invoice, with string codes "1" to "8", exposed through
 * the getValue method of ValueEnum.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum CooperatorSyncInvoiceOperation implements ValueEnum<String> {
    NextInvoiceNoCOde("1","下一张发票号码代码"),
    MakeOutInvoiceResult("2","发票开具"),
    InvoicePrintResult("3","打印"),
    InvoiceUpdate("4","发票修改"),
    PreInvoiceUpdate("5","预制发票修改"),
    Split("6","拆票"),
    InvoiceRed("7","发票红冲"),
    InvoiceAbandon("8","发票作废");

    private final String value;
    private final String description;

    /**
     * Returns the string code, for example "6" for Split.
     */
    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    CooperatorSyncInvoiceOperation(final String value, final String description){
        this.value = value;
        this.description = description;
    }


}
