/*
 * Lists the devices used to issue invoices, numbered 1 to 8, and ties each one to a
 * TaxWareRemarkDeviceType. Servers and the certificate map to DEFAULT, while single discs, UKeys
 * and the virtual UKey map to their own types.
 */
package com.calnelor.seller.invoice.constant.enums

/**
 * 开票设备类型
 */
enum class TaxDeviceType(@get:JvmName("getValue_2") val value: Int, val description: String, val remarkDeviceType: TaxWareRemarkDeviceType) : ValueEnum<Int> {

    /**
     * 百望金税盘
     */
    BAI_WANG_DISC(1, "百望单盘", TaxWareRemarkDeviceType.NISEC) {
        override fun getValue(): Int = value
    },

    /**
     * 百望金服务器
     */
    BAI_WANG_SERVER(2, "百望服务器", TaxWareRemarkDeviceType.DEFAULT) {
        override fun getValue(): Int = value
    },

    /**
     * 航信金税盘
     */
    HANG_XIN_DISC(3, "航信单盘", TaxWareRemarkDeviceType.AISINO) {
        override fun getValue(): Int = value
    },

    /**
     * 航信金税服务器
     */
    HANG_XIN_SERVER(4, "航信服务器", TaxWareRemarkDeviceType.DEFAULT) {
        override fun getValue(): Int = value
    },

    VUKEY(5, "虚拟UKey设备", TaxWareRemarkDeviceType.VUKEY) {
        override fun getValue(): Int = value
    },

    /**
     * 旧的ukey类型
     */
    OLD_UKEY(6, "税务UKey设备", TaxWareRemarkDeviceType.UKEY) {
        override fun getValue(): Int = value
    },

    /**
     * 证书
     */
    CERTIFICATE(7, "税务证书", TaxWareRemarkDeviceType.DEFAULT) {
        override fun getValue(): Int = value
    },

    /**
     * ukey
     */
    UKEY(8, "税务UKey设备", TaxWareRemarkDeviceType.UKEY) {
        override fun getValue(): Int = value
    }

}
