/*
 * Device kinds, each carrying the string key used to convert to and from external values.
 */
package com.calnelor.seller.enums;

public enum  DeviceType {
    TAX_DEVICE("taxDevice"),          //税盘
    TAX_CONTRAL_KEY("taxControlKey"), //金税盘
    TAX_UVKEY("taxVUKey"),            //边下边开
    EL_TAX_CERT("elTaxCert");         //电子税务局登录证书
    private String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the stored key, e.g. "taxControlKey" gives TAX_CONTRAL_KEY.
     * equals with null is false, so null, like any unmatched string, ends in an
     * IllegalArgumentException naming the rejected value.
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
