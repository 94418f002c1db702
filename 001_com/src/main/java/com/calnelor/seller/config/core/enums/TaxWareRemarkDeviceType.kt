/*
 * Remark device labels, each a lowercase value with a description.
 */
package com.calnelor.seller.config.core.enums

enum class TaxWareRemarkDeviceType(override val value: String, val description: String): ValueEnum<String> {
    /**
     * DEFAULT shares the value "aisino" with AISINO, so that string alone does not tell them
     * apart.
     */
    DEFAULT("aisino", "通用"),
    AISINO("aisino", "航信单盘"),
    NISEC("nisec", "百旺单盘"),
    UKEY("ukey", "税务UKey"),
    VUKEY("vukey", "虚拟机UKey"),
    BLOCKCHAIN("blockchain", "区块链")
}
