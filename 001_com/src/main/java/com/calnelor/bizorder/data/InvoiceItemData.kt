package com.calnelor.bizorder.data

import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 *
 * 发票明细
 * @param id ID
 * @param invoiceId 发票id
 * @param preInvoiceId 预制发票id
 * @param preBillInvoiceItemId 红冲发票明细id
 * @param invoiceCode 发票代码 平台那边自开发票相关（此条为发票代码明细）
 * @param invoiceNo 发票号码
 * @param cargoCode 真实货物标识码
 * @param cargoName 真实货物标识名称
 * @param itemName 商品名称
 * @param itemCode 商品编码+税收分类编码
 * @param itemSpec 规格型号
 * @param quantityUnit 单位
 * @param quantity 数量
 * @param taxRate 税率
 * @param taxRateStr 税率
 * @param unitPrice 单价
 * @param unitPriceStr 单价
 * @param amountWithoutTax 金额
 * @param taxAmount 税额
 * @param taxAmountStr 税额
 * @param amountWithTax 含税金额
 * @param discountWithoutTax 折扣金额
 * @param taxDeduction 分摊抵减税额
 * @param discountTax 单行折扣税额
 * @param discountWithTax 单行折扣金额
 * @param discountRate 单行折扣率
 * @param taxItem 增值税特殊管理，财务清算项目名称(非列表展示)
 * @param goodsNoVer 商品和服务税收分类合并编码版本号
 * @param goodsTaxNo 商品和服务税收分类合并编码
 * @param taxPre 是否享受优惠政策(0:不享受;1享受)
 * @param taxPreCon 是否享受免税政策，当免税时显示:免税,不征税,普通零税率,3%优惠政策征税
 * @param zeroTax 是否零税率
 * @param discountFlag 折扣标识 0正常行 1折扣行
 * @param priceMethod 含税标识
 * @param createTime 创建时间
 * @param updateTime 更新时间
 * @param createUserId 创建人
 * @param updateUserId 更新人
 * @param deduction 抵扣税额
 * @param printContentFlag 发票票面打印项目名称 1 注明(续填至备注) 2 注明(不续填备注)
 * @param ext1 I列“货物或劳务、服务名称”的值
 * @param ext2 J列“规格型号”的值
 * @param ext3 K列“单位字段”的值
 * @param ext4 L列“数量字段”的值
 * @param ext5 M列“单价字段”的值
 * @param ext6 N列“金额”的值
 * @param ext7 O列“税率”的值
 * @param ext8 P列“税率”的值
 * @param ext9 中间量
 * @param ext10 Q列“税额”的值
 * @param ext11 SIGN(金额)
 * @param ext12 SIGN(税额)
 * @param ext13 S列“合计金额”(O列是T列的值)
 * @param ext14 组织机构分摊编码
 * @param ext15 中间量
 * @param ext16 中间量
 * @param ext17 中间量
 * @param ext18 是否存在主表冲红明细(1:存在;0:不存在)
 * @param ext19 非流程预制发票标识(1:流程;0:非流程)
 * @param ext20 EXT20
 * @param landVatItemNo 土地增值税 项目编号
 * @param crossCitySign 自开通行工程服务跨地标志
 * @param placeOfOccurrence 建筑服务发生地
 * @param entryName 代理报关支出经营单位名称
 * @param place 省份
 * @param toolType 型号
 * @param toolBrand 品牌
 * @param nameOfGoods 商品名称
 * @param placeOfShipment 起运地
 * @param destination 目的地
 * @param realEstateAddress 不动产房屋坐落地址
 * @param realEstateCode 不动产编号
 * @param taxablePrice 出租方代开不动产应税收入
 * @param transactionPrice 出租方代开不动产成交价格
 * @param realEstatePlace 不动产房屋坐落地点
 * @param realEstateNo 不动产权证号
 * @param areaUnit 面积单位
 * @param leaseTermStart 租赁期限(开始)
 * @param leaseTermEnd 租赁期限(结束)
 */

@Serializable
data class InvoiceItemData(
    @Serializable(with = LongAsStringSerializer::class) var id: Long?, //  ID
    @Serializable(with = LongAsStringSerializer::class) var invoiceId: Long?, //  发票id
    @Serializable(with = LongAsStringSerializer::class) var preInvoiceId: Long?, //  预制发票id
    @Serializable(with = LongAsStringSerializer::class) var preBillInvoiceItemId: Long?, //  红冲发票明细id
    var invoiceCode: String?, //  发票代码 平台那边自开发票相关（此条为发票代码明细）
    var invoiceNo: String?, //  发票号码
    var cargoCode: String?, //  真实货物标识码
    var cargoName: String?, //  真实货物标识名称
    var itemName: String?, //  商品名称
    var itemCode: String?, //  商品编码+税收分类编码
    var itemSpec: String?, //  规格型号
    var quantityUnit: String?, //  单位
    var quantity: String?, //  数量
    @Serializable(with = DecimalSerializer::class) var taxRate: BigDecimal?, //  税率
    var taxRateStr: String?, //  税率
    var unitPrice: String?, //  单价
    var unitPriceStr: String?, //  单价
    var amountWithoutTax: String?, //  金额
    @Serializable(with = DecimalSerializer::class) var taxAmount: BigDecimal?, //  税额
    var taxAmountStr: String?, //  税额
    var amountWithTax: String?, //  含税金额
    var discountWithoutTax: String?, //  折扣金额
    var taxDeduction: String?, //  分摊抵减税额
    @Serializable(with = DecimalSerializer::class) var discountTax: BigDecimal?, //  单行折扣税额
    var discountWithTax: String?, //  单行折扣金额
    var discountRate: String?, //  单行折扣率
    var taxItem: String?, //  增值税特殊管理，财务清算项目名称(非列表展示)
    var goodsNoVer: String?, //  商品和服务税收分类合并编码版本号
    var goodsTaxNo: String?, //  商品和服务税收分类合并编码
    var taxPre: String?, //  是否享受优惠政策(0:不享受;1享受)
    var taxPreCon: String?, //  是否享受免税政策，当免税时显示:免税,不征税,普通零税率,3%优惠政策征税
    var zeroTax: String?, //  是否零税率
    var discountFlag: String?, //  折扣标识 0正常行 1折扣行
    var priceMethod: String?, //  含税标识
    @Serializable(with = DateSerializer::class) var createTime: LocalDate?, //  创建时间
    @Serializable(with = DateSerializer::class) var updateTime: LocalDate?, //  更新时间
    @Serializable(with = LongAsStringSerializer::class) var createUserId: Long?, //  创建人
    @Serializable(with = LongAsStringSerializer::class) var updateUserId: Long?, //  更新人
    @Serializable(with = DecimalSerializer::class) var deduction: BigDecimal?, //  抵扣税额
    var printContentFlag: String?, //  发票票面打印项目名称 1 注明(续填至备注) 2 注明(不续填备注)
    var ext1: String?, //  I列“货物或劳务、服务名称”的值
    var ext2: String?, //  J列“规格型号”的值
    var ext3: String?, //  K列“单位字段”的值
    var ext4: String?, //  L列“数量字段”的值
    var ext5: String?, //  M列“单价字段”的值
    var ext6: String?, //  N列“金额”的值
    var ext7: String?, //  O列“税率”的值
    var ext8: String?, //  P列“税率”的值
    var ext9: String?, //  中间量
    var ext10: String?, //  Q列“税额”的值
    var ext11: String?, //  SIGN(金额)
    var ext12: String?, //  SIGN(税额)
    var ext13: String?, //  S列“合计金额”(O列是T列的值)
    var ext14: String?, //  组织机构分摊编码
    var ext15: String?, //  中间量
    var ext16: String?, //  中间量
    var ext17: String?, //  中间量
    var ext18: String?, //  是否存在主表冲红明细(1:存在;0:不存在)
    var ext19: String?, //  非流程预制发票标识(1:流程;0:非流程)
    var ext20: String?, //  EXT20
    var landVatItemNo: String?, //  土地增值税 项目编号
    var crossCitySign: String?, //  自开通行工程服务跨地标志
    var placeOfOccurrence: String?, //  建筑服务发生地
    var entryName: String?, //  代理报关支出经营单位名称
    var place: String?, //  省份
    var toolType: String?, //  型号
    var toolBrand: String?, //  品牌
    var nameOfGoods: String?, //  商品名称
    var placeOfShipment: String?, //  起运地
    var destination: String?, //  目的地
    var realEstateAddress: String?, //  不动产房屋坐落地址
    var realEstateCode: String?, //  不动产编号
    var taxablePrice: String?, //  出租方代开不动产应税收入
    var transactionPrice: String?, //  出租方代开不动产成交价格
    var realEstatePlace: String?, //  不动产房屋坐落地点
    var realEstateNo: String?, //  不动产权证号
    var areaUnit: String?, //  面积单位
    var leaseTermStart: String?, //  租赁期限(开始)
    var leaseTermEnd: String?, //  租赁期限(结束)
)
