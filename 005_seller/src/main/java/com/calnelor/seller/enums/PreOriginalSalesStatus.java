/*
 * Status of an original sales record as the strings "0" (deleted) and "1" (normal).
 */
package com.calnelor.seller.enums;

public enum  PreOriginalSalesStatus {

    /**
     *状态待定
     */
    DELETE("0"),

    NORMAL("1");

    private String value;

    PreOriginalSalesStatus(String value){ this.value = value; }

    public String getValue(){
        return this.value;
    }

    /**
     * Exact string match; null, "2" or a padded "1 " throws IllegalArgumentException with no
     * message, so this never returns null.
     */
    public  static PreOriginalSalesStatus fromValue(String value){

        for (PreOriginalSalesStatus preInvoiceStatus: PreOriginalSalesStatus.values()){
            if (preInvoiceStatus.value.equals(value)){
                return preInvoiceStatus;
            }
        }

        throw new IllegalArgumentException();
    }
}
