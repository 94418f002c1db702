/*
 * Gives each device kind a lowercase string code, which getValue returns, together with a Chinese
 * description.
 */
package com.calnelor.seller.invoice.constant.enums

enum class TaxWareRemarkDeviceType(@get:JvmName("getValue_2") val value: String, val description: String) : ValueEnum<String> {

    /**
     * DEFAULT shares the code "aisino" with AISINO, so a lookup by code cannot distinguish the two
     * constants.
     */
    DEFAULT("aisino", "通用") {
        override fun getValue(): String = value
    },

    AISINO("aisino", "航信单盘") {
        override fun getValue(): String = value
    },

    NISEC("nisec", "百旺单盘") {
        override fun getValue(): String = value
    },

    UKEY("ukey", "税务UKey") {
        override fun getValue(): String = value
    },

    VUKEY("vukey", "虚拟机UKey") {
        override fun getValue(): String = value
    },

    BLOCKCHAIN("blockchain", "区块链") {
        override fun getValue(): String = value
    }

}
