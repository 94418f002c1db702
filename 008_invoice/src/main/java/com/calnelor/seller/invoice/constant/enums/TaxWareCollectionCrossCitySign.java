/*
 * Pairs the Y and N cross-city flags with a label and a Boolean for the ultraman models, so Y
 * converts to true and N to false.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum TaxWareCollectionCrossCitySign implements ValueEnum<String> {
    YES("Y", "是", true),
    NO("N", "否", false),
    ;

    private final String value;
    private final String description;
    private final Boolean ultramanValue;

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getUltramanValue() {
        return ultramanValue;
    }

    TaxWareCollectionCrossCitySign(final String value, final String description, final Boolean ultramanValue) {
        this.value = value;
        this.description = description;
        this.ultramanValue = ultramanValue;
    }
}
