/*
 * Gives each remark device kind a lowercase string value and a Chinese description; the value is
 * read through ValueEnum.
 */
package com.calnelor.seller.config.core.enums;

public enum TaxWareRemarkDeviceType implements ValueEnum<String> {
    /**
     * DEFAULT and AISINO share the value "aisino", so the value alone cannot tell them apart.
     */
    DEFAULT("aisino", "通用"),
    AISINO("aisino", "航信单盘"),
    NISEC("nisec", "百旺单盘"),
    UKEY("ukey", "税务UKey"),
    VUKEY("vukey", "虚拟机UKey"),
    BLOCKCHAIN("blockchain", "区块链");

    private final String value;
    private final String description;

    TaxWareRemarkDeviceType(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
