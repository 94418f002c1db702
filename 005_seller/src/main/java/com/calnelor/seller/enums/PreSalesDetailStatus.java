/*
 * Status of a sales detail line as the strings "0" (deleted) and "1" (normal).
 */
package com.calnelor.seller.enums;

public enum PreSalesDetailStatus {

    /**
     * 状态待定
     */
    DELETE("0"),

    NORMAL("1");

    private String value;

    PreSalesDetailStatus(String value){ this.value = value; }

    public String getValue(){
        return this.value;
    }

    /**
     * Exact string match; null, "2" or a padded "0 " throws IllegalArgumentException with no
     * message, so this never returns null.
     */
    public  static PreSalesDetailStatus fromValue(String value){

        for (PreSalesDetailStatus preInvoiceStatus: PreSalesDetailStatus.values()){
            if (preInvoiceStatus.value.equals(value)){
                return preInvoiceStatus;
            }
        }

        throw new IllegalArgumentException();
    }
}
