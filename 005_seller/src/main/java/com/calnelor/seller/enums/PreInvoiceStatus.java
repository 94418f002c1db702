/*
 * Lifecycle states of a prefab invoice, coded 0 to 10 in order from deleted through confirmation,
 * pending, issuing and issued to abandoned and read-only.
 */
package com.calnelor.seller.enums;

public enum  PreInvoiceStatus {

    /**
     * 0, 不更新， 1：待确认，2：已变更，3：购方确认中，4：销方确认中，5：待开票，6：开票中，7：已开票，8：拆分变更已中，9：作废，10：不可回写
     *
     */
    DELETE(0),

    BE_CONFIRMED(1),

    CHANGED(2),

    PURCHASER_CONFIRMING(3),

    SELLER_CONFIRMING(4),

    PENDING_INVOICE(5),

    MAKE_OUT_ING(6),

    INVOICED(7),

    SPLIT_CHANGING(8),

    ABANDONED(9),

    READONLY(10);



    private int value;

    PreInvoiceStatus(int value){ this.value = value; }

    public int value(){
        return this.value;
    }

    /**
     * Linear scan by integer code; a value outside 0 to 10 throws IllegalArgumentException whose
     * message is just that number, e.g. "11".
     */
    public  static PreInvoiceStatus fromValue(int value){

        for (PreInvoiceStatus preInvoiceStatus: PreInvoiceStatus.values()){
            if (preInvoiceStatus.value == value){
                return preInvoiceStatus;
            }
        }

        throw new IllegalArgumentException(String.valueOf(value));
    }

}
