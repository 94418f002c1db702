/*
 * Tax device deployment as Integer 0 local, 1 cloud or 2 GUO_XIN. The three values are distinct,
 * so each of 0 to 2 maps back to exactly one constant.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 税控部署类型
 */
public enum TaxWareDeployType implements ValueEnum<Integer> {

    LOCAL(0, "本地部署"),
    CLOUD(1, "云端部署"),
    GUO_XIN(2, "国信");

    private final Integer value;

    private final String description;

    TaxWareDeployType(Integer value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
