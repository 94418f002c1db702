package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

/**
 * 订单上传数据明细
 * @property itemNumber 项目号
 * @property itemCode 开票项目编码
 * @property itemName 开票项目名称
 * @property itemCategoryCode 商品分类码
 * @property itemShortname 商品简称
 * @property itemSpecification 开票项目规格
 * @property itemCustomTag 自定义标记
 * @property taxCode 税编
 * @property taxConversionCode 冲红原发票税编
 * @property taxCodeVersion 税编版本
 * @property taxPreferential 是否享受优惠政策
 * @property preferentialTaxPolicy 优惠政策类型
 * @property taxRateFlag 适用税率来源标记.0：默认税率  1：商品分类合税收分类映射税率  2: 开票点合税收分类映射税再取商品分类税率（默认）
 * @property invoiceType 发票类型
 * @property invoicingMethod 开票方式
 * @property unitPrice 开票项目单价(订单中的金额)
 * @property quantity 开票项目数量
 * @property unit 开票项目单位
 * @property taxRate 税率
 * @property grossIncludedDiscount 含税折扣 (折扣的金额，100就是100)
 * @property netIncludedDiscount 不含税折扣(折扣的金额)
 * @property taxIncludedDiscount 税额折扣(折扣的金额)
 * @property grossExcludedDiscount 含税折扣
 * @property netExcludedDiscount 不含税折扣(折扣的金额)
 * @property taxExcludedDiscount 税额折扣(折扣的金额)
 * @property grossAmount       (含税金额)
 * @property netAmount  (不含税金额)
 * @property taxAmount           （税额）
 * @property deductedAmount      扣减额 (扣减额)
 * @property memo 备注 (备注)
 * @property customProperties 自定义属性(key，名称，value)
 */
@Serializable
data class BizorderUploadDetailData(
        var itemNumber : String?,
        var itemCode : String?,
        var itemName: String?,
        var itemCategoryCode: String?,
        var itemShortname: String?,
        var itemSpecification: String?,
        var itemCustomTag: String?,
        var taxCode: String?,
        var taxConversionCode: String?,
        var taxCodeVersion: String?,
        var taxPreferential: String?,
        var preferentialTaxPolicy: String?,
        var taxRateFlag: String?,
        var invoiceType: String?,
        var invoicingMethod: String?,
        var unitPrice: String?,
        var quantity: String?,
        var unit: String?,
        var taxRate: String?,
        var grossIncludedDiscount: String?,
        var netIncludedDiscount: String?,
        var taxIncludedDiscount: String?,
        var grossExcludedDiscount: String?,
        var netExcludedDiscount: String?,
        var taxExcludedDiscount: String?,
        var grossAmount: String?,
        var netAmount: String?,
        var taxAmount: String?,
        var deductedAmount: String?,
        var memo: String?,
        var customProperties: String?
)
