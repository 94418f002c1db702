/*
 * Maps the two tax pricing modes to integer codes, with a reverse lookup by code.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.Getter;

public enum PriceMethod {

    WITHOUT_TAX(0),
    WITH_TAX(1);

    @Getter
    private int value;

    PriceMethod(int val) {
        value = val;
    }

    public static PriceMethod value(Integer val) {
        for (PriceMethod priceMethod : PriceMethod.values()) {
            // Unboxing val means a null code throws NullPointerException rather than the
            // IllegalArgumentException below.
            if (priceMethod.value == val) {
                return priceMethod;
            }
        }

        throw new IllegalArgumentException(String.format("value = %s is illegal for PriceMethod", val));
    }
}
