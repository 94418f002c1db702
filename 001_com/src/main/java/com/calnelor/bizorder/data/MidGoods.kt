/*
 * Goods master data as one flat record: barcode, batch and goods number, classification and
 * industry code, unit and specification, pricing method and unit price without tax. All fields are
 * nullable and default to null.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class MidGoods {
    /**
     * 条形码
     */
    var barcode: String? = null

    /**
     * 批次号
     */
    var batchNo: String? = null

    /**
     * 商品和服务类型
     */
    var goodsClassification: String? = null

    /**
     * 商品和服务详细分类
     */
    var goodsClassificationDetail: String? = null

    /**
     * 商品名称
     */
    var goodsName: String? = null

    /**
     * 商品编号
     */
    var goodsNo: String? = null

    /**
     * 行业代码
     */
    var industryCode: String? = null

    /**
     * 计价方式
     */
    var priceMethod: Int? = null

    /**
     * 数量单位
     */
    var quantityUnit: String? = null

    /**
     * 规格型号
     */
    var specification: String? = null

    /**
     * 不含税单价
     */
    var unitPrice: BigDecimal? = null
}
