/*
 * Goods record that a detail-by-id response carries as its result: its own id and goods fields, a
 * nested goods object and the tax codes attached to it. The nested Goods repeats the outer fields
 * and adds the two classification fields, so one value can sit in two places; nothing here keeps
 * those copies in step.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class MidGoodsModel {

    var id: Long? = null

    /**
     * 条形码
     */
    var barcode: String? = null

    /**
     * 批次号
     */
    var batchNo: String? = null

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

    var goods: Goods? = null

    /**
     * Goods is an inner class, so every instance holds a reference to an outer MidGoodsModel and
     * can only be built through one, as in model.Goods(goodsName = name); all its constructor
     * parameters are optional.
     */
    inner class Goods(
            /**
             * 条形码
             */
            var barcode: String? = null,

            /**
             * 批次号
             */
            var batchNo: String? = null,

            /**
             * 商品名称
             */
            var goodsName: String? = null,

            /**
             * 商品编号
             */
            var goodsNo: String? = null,

            /**
             * 行业代码
             */
            var industryCode: String? = null,

            /**
             * 计价方式
             */
            var priceMethod: Int? = null,

            /**
             * 数量单位
             */
            var quantityUnit: String? = null,

            /**
             * 规格型号
             */
            var specification: String? = null,

            /**
             * 不含税单价
             */
            var unitPrice: BigDecimal? = null,

            var id: Long? = null,

            /**
             * 商品和服务类型
             */
            var goodsClassification: String? = null,

            /**
             * 商品和服务详细分类
             */
            var goodsClassificationDetail: String? = null)

    /**
     * Tax codes for this goods, each a MidTaxCodeModel that carries its own goodsId.
     */
    var taxNumbers: List<MidTaxCodeModel>? = null
}
