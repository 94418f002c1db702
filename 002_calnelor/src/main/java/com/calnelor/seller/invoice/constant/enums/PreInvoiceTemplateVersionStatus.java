/*
 * Pairs the two pre-invoice template versions with the Byte codes 5 and 8, and provides a lookup
 * from a code back to its version.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum PreInvoiceTemplateVersionStatus {

    FIVE(new Byte("5")),
    EIGHT(new Byte("8"));

    private Byte value;

    PreInvoiceTemplateVersionStatus(Byte value) {
        this.value = value;
    }

    public Byte getValue() {
        return value;
    }
    public static PreInvoiceTemplateVersionStatus fromValue(Byte value){
        for (PreInvoiceTemplateVersionStatus preInvoiceStatus : PreInvoiceTemplateVersionStatus.values()) {
            // equals is called on the stored Byte, so a null argument matches nothing and ends in
            // the exception, not a NullPointerException.
            if (preInvoiceStatus.value.equals(value)) {
                return preInvoiceStatus;
            }
        }
        throw new IllegalArgumentException();
        }

}
