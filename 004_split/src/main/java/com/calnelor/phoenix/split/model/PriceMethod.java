/*
 * Enumerates the two price methods, each tied to a fixed integer code read through value().
 */
package com.calnelor.phoenix.split.model;

/**
 * 价格方式
 */
public enum PriceMethod {
    WITHOUT_TAX(0),
    WITH_TAX(1);

    private final int value;

    PriceMethod(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
