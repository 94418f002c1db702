/*
 * Groups operations into five categories keyed by the strings "1" to "5".
 */
package com.calnelor.seller.enums;

import java.util.Arrays;
import java.util.Optional;

public enum  OperationCategory {

    BILL_MAKE_OUT("1"),
    BILL_OPERATION("2"),
    INVOICE_OPERATION("3"),
    PREINVOICE_OPERATION("4"),
    BILL_SPLIT("5");

    private String code;

    OperationCategory(String code){this.code = code;}

    /**
     * Case-insensitive match on the code; null or an unknown code returns null.
     */
    public static OperationCategory fromCode(String code){
        Optional<OperationCategory> result = Arrays.stream(OperationCategory.values()).filter(e -> e.getCode().equalsIgnoreCase(code)).findFirst();
         return result.orElse(null);
    }

    public String code(){return this.code;}

    public String getCode() {return this.code;}

    /**
     * Returning the code means string concatenation and logging show "3" rather than
     * INVOICE_OPERATION; name() still gives the constant name.
     */
    @Override
    public String toString() {
        return this.code;
    }
}
