/*
 * Kinds of tax device keyed by a camelCase string value, with a strict reverse lookup.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 设备信息
 */
public enum DeviceType {
    TAX_DEVICE("taxDevice"),
    TAX_CONTRAL_KEY("taxControlKey"),
    TAX_UVKEY("taxVUKey"),
    EL_TAX_CERT("elTaxCert") ;

    private String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Compares exact strings, so "taxDevice" gives TAX_DEVICE. Null, a case variant or any other
     * text throws IllegalArgumentException with the value in the message.
     */
    public static DeviceType formValue(String value) {
        for (DeviceType deviceType : DeviceType.values()) {
            if (deviceType.value.equals(value)) {
                return deviceType;
            }
        }

        throw new IllegalArgumentException(String.format("deviceType value = [%s] is invalid!", value));
    }
}
