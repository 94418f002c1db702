/*
 * Enumerates the operations recorded on a business bill, from locking to creating a pre-invoice.
 * Each has an int type from 1 to 7 and a Chinese description.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum BusinessOperationInfo {
    LOCK(1,"锁定"),
    UN_LOCK(2,"解锁"),
    CONFIRMED(3,"确认"),
    REJECT(4, "驳回"),
    ADJUSTMENT_AMOUNT(5,"调整容差"),
    UPD_REMARK(6,"修改备注"),
    CREATE_PREINVOICE(7,"生成预制发票")
    ;

    private int type;
    private String desc;

    BusinessOperationInfo(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
