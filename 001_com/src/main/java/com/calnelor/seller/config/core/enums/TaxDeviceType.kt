/*
 * Numbers tax device kinds 1 to 8 and links each to a remark device type.
 */
package com.calnelor.seller.config.core.enums

enum class TaxDeviceType(override val value: Int, val description: String, val remarkDeviceType: TaxWareRemarkDeviceType): ValueEnum<Int> {
    BAI_WANG_DISC(1, "百望单盘", TaxWareRemarkDeviceType.NISEC),
    /**
     * Both server kinds and CERTIFICATE map to DEFAULT, not a device-specific remark type.
     */
    BAI_WANG_SERVER(2, "百望服务器", TaxWareRemarkDeviceType.DEFAULT),
    HANG_XIN_DISC(3, "航信单盘", TaxWareRemarkDeviceType.AISINO),
    HANG_XIN_SERVER(4, "航信服务器", TaxWareRemarkDeviceType.DEFAULT),
    VUKEY(5, "虚拟UKey设备", TaxWareRemarkDeviceType.VUKEY),
    /**
     * OLD_UKEY and UKEY differ only by number.
     */
    OLD_UKEY(6, "税务UKey设备", TaxWareRemarkDeviceType.UKEY),
    CERTIFICATE(7, "税务证书", TaxWareRemarkDeviceType.DEFAULT),
    UKEY(8, "税务UKey设备", TaxWareRemarkDeviceType.UKEY),
}
