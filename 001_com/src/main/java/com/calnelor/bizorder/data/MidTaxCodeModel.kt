/*
 * Tax code entry for a goods record, linked by goodsId, with rate, full and short names, version
 * fields and flags for preferential policy and special VAT handling. Every setter is private, so
 * callers can only read these values; each starts null and nothing in this class assigns it.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class MidTaxCodeModel {
    /**
     * 代码流水号
     */
    var id: Long? = null
        private set

    /**
     * 商品
     */
    var goodsId: Long? = null
        private set

    /**
     * 税务编码
     */
    var taxCode: String? = null
        private set

    /**
     * 税率
     */
    var taxRate: BigDecimal? = null
        /**
         * taxRate is a BigDecimal, so compare rates with compareTo, because equals also compares
         * scale and treats 0.13 and 0.130 as different.
         */
        private set

    /**
     * 商品税名称
     */
    var taxName: String? = null
        private set

    /**
     * 商品税简称
     */
    var taxShortName: String? = null
        private set

    /**
     * 是否默认
     */
    var defaultTaxCode: String? = null
        private set

    /**
     * 税代码转换标志
     */
    var conversionCode: String? = null
        private set

    /**
     * 增值税特殊管理
     */
    var taxPreCon: String? = null
        private set

    /**
     * 优惠政策标识
     */
    var taxPre: String? = null
        private set

    /**
     * 项目代码分类版本
     */
    var itemTypeCode: String? = null
        private set

    /**
     * 代码版本号
     */
    var taxCodeVersion: String? = null
        private set

    /**
     * 消零（差额）标识
     */
    var zeroTax: String? = null
        private set

    /**
     * 税收归属、减免情况明细
     */
    var taxCollectionRefundDetail: String? = null
        private set

}
