/*
 * Prefab invoice template versions 5 and 8.
 */
package com.calnelor.seller.enums;

public enum PreInvoiceTemplateVersionStatus {
    FIVE(5),
    EIGHT(8);

    private int value;

    PreInvoiceTemplateVersionStatus(int value){this.value = value;}

    public int getValue() {
        return value;
    }

    /**
     * The Integer argument is unboxed for ==, so null throws NullPointerException; any number
     * other than 5 or 8 throws IllegalArgumentException with no message.
     */
    public  static PreInvoiceTemplateVersionStatus fromValue(Integer value){

        for (PreInvoiceTemplateVersionStatus preInvoiceStatus: PreInvoiceTemplateVersionStatus.values()){
            if (preInvoiceStatus.value == value){
                return preInvoiceStatus;
            }
        }

        throw new IllegalArgumentException();
    }
}
