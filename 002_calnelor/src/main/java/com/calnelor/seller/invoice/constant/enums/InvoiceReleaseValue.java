/*
 * Invoice release choices as string codes "1" to "3", read through value(); callers compare those
 * strings themselves.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum InvoiceReleaseValue {
    RELEASE_PRE_INV("1"),//发放预制发票 一一对应发票
    RELEASE_SALE_LIST("2"),//发放代开发票 发票号码区间
    NOT_RELEASE("3");//不发放

    private final String actionType;

    InvoiceReleaseValue(String actionType){
        this.actionType = actionType;
    }

    public String value(){ return actionType;}
}
