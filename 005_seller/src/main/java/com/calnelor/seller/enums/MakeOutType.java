/*
 * Integer form of the issuing mode: 1 issues only, 2 issues and prints.
 */
package com.calnelor.seller.enums;

/**
 * <pre>
 * 开具方式 </pre>
 *
 */
public enum MakeOutType {

    MAKE(1),

    MAKE_PRINT(2);

    private int value;

    MakeOutType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
