/*
 * Pairs each invoice operation with a numeric string code, read through ValueEnum's getValue, and
 * a display description.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 1:下一张发票号码代码 2:发票开具 3: 打印 4: 发票修改 5: 预制发票修改 6: 拆票  7:红冲 8:作废
 * 9:红字通知上传 10:双中心红冲 11:双中心作废 12:发票的进项业务状态变更
 */
public enum CooperatorSyncInvoiceOperation implements ValueEnum<String> {
    NextInvoiceNoCOde("1", "下一张发票号码代码"),
    MakeOutInvoiceResult("2", "发票开具"),
    InvoicePrintResult("3", "打印"),
    InvoiceUpdate("4", "发票修改"),
    PreInvoiceUpdate("5", "预制发票修改"),
    Split("6", "拆票"),
    InvoiceRed("7", "发票红冲"),
    InvoiceAbandon("8", "发票作废"),
    RedNotification("9", "红字"),
    DoubleRoleInvoiceRed("10", "双中心发票红冲"),
    DoubleRoleInvoiceAbandon("11", "双中心发票作废"),
    InvoiceBuyerStatus("12", "发票的进项业务状态变更"),
    /**
     * Code 13 has no entry in the class comment's list, which ends at 12.
     */
    RedConfirmInvalid("13", "红字确认单失效");

    private final String value;
    private final String description;

    @Override
    public String getValue() { return value; }

    public String getDescription() {
        return description;
    }

    /**
     * No lookup from code to constant is defined here, so matching a received code means comparing
     * strings against getValue, for example "10" rather than 10.
     */
    CooperatorSyncInvoiceOperation(final String value, final String description) {
        this.value = value;
        this.description = description;
    }
}
