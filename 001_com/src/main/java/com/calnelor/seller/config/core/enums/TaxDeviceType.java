/*
 * Numbers tax device kinds from 1 to 8 and attaches a TaxWareRemarkDeviceType to each. Code that
 * holds a device type can then read its remark device value without a separate mapping.
 */
package com.calnelor.seller.config.core.enums;

public enum TaxDeviceType implements ValueEnum<Integer> {
    BAI_WANG_DISC(1, "百望单盘", TaxWareRemarkDeviceType.NISEC),
    /**
     * The two server kinds and CERTIFICATE map to DEFAULT, whose value "aisino" is the same as
     * AISINO's.
     */
    BAI_WANG_SERVER(2, "百望服务器", TaxWareRemarkDeviceType.DEFAULT),
    HANG_XIN_DISC(3, "航信单盘", TaxWareRemarkDeviceType.AISINO),
    HANG_XIN_SERVER(4, "航信服务器", TaxWareRemarkDeviceType.DEFAULT),
    VUKEY(5, "虚拟UKey设备", TaxWareRemarkDeviceType.VUKEY),
    /**
     * OLD_UKEY and UKEY share their description and remark type and differ only by value, 6 versus
     * 8.
     */
    OLD_UKEY(6, "税务UKey设备", TaxWareRemarkDeviceType.UKEY),
    CERTIFICATE(7, "税务证书", TaxWareRemarkDeviceType.DEFAULT),
    UKEY(8, "税务UKey设备", TaxWareRemarkDeviceType.UKEY),
    ;

    private final Integer value;
    private final String description;
    private final TaxWareRemarkDeviceType remarkDeviceType;

    TaxDeviceType(final Integer value, final String description, final TaxWareRemarkDeviceType remarkDeviceType) {
        this.value = value;
        this.description = description;
        this.remarkDeviceType = remarkDeviceType;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public TaxWareRemarkDeviceType getRemarkDeviceType() {
        return remarkDeviceType;
    }
}
