/*
 * Origin of a pre-invoice, with a single declared origin, SPLIT_SUCCESS, coded 1.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum PreInvoiceOrigin {
    SPLIT_SUCCESS(1, "拆票成功");

    private final Integer type;

    private final String description;

    PreInvoiceOrigin(Integer type, String description){
        this.type = type;
        this.description = description;
    }

    public Integer value(){
        return type;
    }

    public String description(){
        return description;
    }

    /**
     * Falls back to SPLIT_SUCCESS for any unmatched value, including null, since
     * Integer.equals(null) is false. It never returns null or throws.
     */
    public static PreInvoiceOrigin of(Integer value ){
        return Arrays.stream(PreInvoiceOrigin.values())
                .filter(v -> v.type.equals(value))
                .findFirst().orElse(SPLIT_SUCCESS);
    }
}
