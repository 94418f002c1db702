/*
 * Holds one business order as a serializable record: its identifiers, seller and buyer details,
 * gross, net, tax, invoiced, frozen and discount amounts, invoice and red-letter data, lineage and
 * audit fields, line details, and a second group of order-invoicing fields. Every property is a
 * nullable var that defaults to null, so an instance can be built or decoded from any subset of
 * fields and filled in step by step. Each Long marked with LongAsStringSerializer is written as a
 * JSON string, so an id of 1234567890123456789 appears as "1234567890123456789" rather than as a
 * number. BigDecimal, date and enum fields each go through their named serializers. Nothing in the
 * class checks the sums that the field comments describe, such as gross = net + tax, so whoever
 * sets the amounts must keep them consistent. Being a data class, equals, hashCode and copy cover
 * every constructor property, and copy shares the same details list and maps rather than copying
 * them.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.AccountTypeSerializer
import com.calnelor.bizorder.common.BizorderSource
import com.calnelor.bizorder.common.BizorderSourceSerializer
import com.calnelor.bizorder.common.BuyerType
import com.calnelor.bizorder.common.BuyerTypeSerializer
import com.calnelor.bizorder.common.InvoiceIssuanceReason
import com.calnelor.bizorder.common.InvoiceIssuanceReasonSerializer
import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoiceTypeSerializer
import com.calnelor.bizorder.common.InvoicingMethod
import com.calnelor.bizorder.common.InvoicingMethodSerializer
import com.calnelor.bizorder.common.PricingMethod
import com.calnelor.bizorder.common.PricingMethodSerializer

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * 业务订单对象
 */
@Serializable
@SwaggerSchema(description = "业务订单对象")
data class BizorderData(
    /**
     * 业务订单id（雪花id）
     */
    @SwaggerSchema("业务订单id（雪花id）")
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,

    /**
     * 租户编码，租户直接分割
     */
    @SwaggerSchema("租户id")
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,

    /**
     * 分区
     */
    @SwaggerSchema("分区id")
    @Serializable(with = LongAsStringSerializer::class)
    var partitionId: Long? = null,

    /**
     * 部门编码
     */
    @SwaggerSchema("机构id（业务单归属的法人）")
    @Serializable(with = LongAsStringSerializer::class)
    var orgId: Long? = null,

    /**
     * 唯一键，crc32, filter
     */
    @SwaggerSchema("唯一键")
    var uniqueKey: String? = null,

    /**
     * 订单日期，时间索引，范围，移动打散
     */
    @SwaggerSchema("业务日期")
    @Serializable(with = DateTimeSerializer::class)
    var bizorderDate: LocalDateTime? = null,

    /**
     * 订单号码，移动流水
     * 原订单号，要求非定长，非连续，非时间关联，混合订单号支持, 范围，固定号码，最大
     */
    @SwaggerSchema("业务单号")
    var bizorderNumber: String? = null,

    /**
     * 订单元数据，保持变化
     */
    @SwaggerSchema("业务类型定义id")
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,

    /**
     * 订单元数据
     */
    @SwaggerSchema("业务类型编码")
    var bizorderSchema: String? = null,

    /**
     * 台账，必填字段
     */
    @SwaggerSchema("账号类型", description = "账号类型,0代销, 1寄销")
    @Serializable(with = AccountTypeSerializer::class)
    var accountType: AccountType? = null,

    /**
     * 订单渠道类型,范围
     */
    @SwaggerSchema("发票种类", description = "发票种类,0蓝票, 1红票")
    @Serializable(with = InvoiceTypeSerializer::class)
    var invoiceType: InvoiceType? = null,

    /**
     * 定价方式,范围
     */
    @SwaggerSchema("计价方式", description = "计价方式,0含税价, 1不含税价")
    @Serializable(with = PricingMethodSerializer::class)
    var pricingMethod: PricingMethod? = null,

    /**
     * 销方租户机构号码
     */
    @SwaggerSchema("销方部门编码")
    var sellerOrgCode: String? = null,

    /**
     * 销方租户纳税人识别号代码
     */
    @SwaggerSchema("销方id(统一用户id, 如果没有内部id, 可以传pc提供的saleUserName)")
    var sellerNumber: String? = null,

    /**
     * 销方租户名称
     */
    @SwaggerSchema("销方名称")
    var sellerName: String? = null,

    /**
     * 销方纳税人识别号
     */
    @SwaggerSchema("销方税号")
    var sellerTaxNumber: String? = null,

    /**
     * 销方电话
     */
    @SwaggerSchema("销方电话")
    var sellerPhone: String? = null,

    /**
     * 销方地址
     */
    @SwaggerSchema("销方地址")
    var sellerAddress: String? = null,

    /**
     * 销方银行，开户行
     */
    @SwaggerSchema("销方银行")
    var sellerBankName: String? = null,

    /**
     * 销方银行，账号
     */
    @SwaggerSchema("销方银行账号")
    var sellerBankAccount: String? = null,

    /**
     * 销方公司id
     */
    @SwaggerSchema("销方企业id")
    @Serializable(with = LongAsStringSerializer::class)
    var sellerCompanyId: Long? = null,

    /**
     * 销方公司对应的租户id
     */
    @SwaggerSchema("销方租户id")
    @Serializable(with = LongAsStringSerializer::class)
    var sellerTenantId: Long? = null,

    /**
     * 购方公司对应的租户纳税人识别号
     */
    @SwaggerSchema("受票方id(统一用户id, 如果没有内部id, 可以传pc提供的buyerCode)")
    var buyerNumber: String? = null,

    /**
     * 购方公司对应的租户机构号
     */
    @SwaggerSchema("购方部门编码")
    var buyerOrgCode: String? = null,

    /**
     * 购方公司对应的租户名称
     */
    @SwaggerSchema("购方名称")
    var buyerName: String? = null,

    /**
     * 购方公司对应的租户纳税人识别号
     */
    @SwaggerSchema("购方税号")
    var buyerTaxNumber: String? = null,

    /**
     * 购方电话
     */
    @SwaggerSchema("购方电话")
    var buyerPhone: String? = null,

    /**
     * 购方地址
     */
    @SwaggerSchema("购方地址")
    var buyerAddress: String? = null,

    /**
     * 购方银行，开户行
     */
    @SwaggerSchema("购方银行")
    var buyerBankName: String? = null,

    /**
     * 购方银行，账号
     */
    @SwaggerSchema("购方银行账号")
    var buyerBankAccount: String? = null,

    /**
     * 购方公司id
     */
    @SwaggerSchema("购方企业id")
    @Serializable(with = LongAsStringSerializer::class)
    var buyerCompanyId: Long? = null,

    /**
     * 购方公司对应的租户id
     */
    @SwaggerSchema("购方租户id")
    @Serializable(with = LongAsStringSerializer::class)
    var buyerTenantId: Long? = null,

    /**
     * 总金额 = 总净金额 + 总税额, 总净金额与总税额需要分别计算，不能简单累加计算
     * 总金额、总未开票金额、查询使用
     */
    @SwaggerSchema("总金额")
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal? = null,

    /**
     * 总净金额, 总税额，查询、发票校验使用
     */
    @SwaggerSchema("总不含税金额")
    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal? = null,

    /**
     * 发票校验、发票生成使用
     */
    @SwaggerSchema("总税额")
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal? = null,

    /**
     * 总已开票金额 = 总已开票净金额 + 总已开票税额 */
    @SwaggerSchema("已开票总金额")
    @Serializable(with = DecimalSerializer::class)
    var issuedGrossAmount: BigDecimal? = null,

    /**
     * 总已开票净金额，净残值之和，发票校验使用 */
    @SwaggerSchema("已开票总不含税金额")
    @Serializable(with = DecimalSerializer::class)
    var issuedNetAmount: BigDecimal? = null,

    /**
     * 总已开票税额，税残值之和，发票校验使用 */
    @SwaggerSchema("已开票总税额")
    @Serializable(with = DecimalSerializer::class)
    var issuedTaxAmount: BigDecimal? = null,

    /**
     * 冻结总金额
     */
    @SwaggerSchema("冻结总金额")
    @Serializable(with = DecimalSerializer::class)
    var frozenGrossAmount: BigDecimal? = null,

    /**
     * 冻结总不含税金额
     */
    @SwaggerSchema("冻结总不含税金额")
    @Serializable(with = DecimalSerializer::class)
    var frozenNetAmount: BigDecimal? = null,

    /**
     * 冻结总税额
     */
    @SwaggerSchema("冻结总税额")
    @Serializable(with = DecimalSerializer::class)
    var frozenTaxAmount: BigDecimal? = null,

    /**
     * 特殊订单最终总入账金额 = 总入账净金额 + 总入账税额
     */
    @SwaggerSchema("折扣总金额")
    @Serializable(with = DecimalSerializer::class)
    var grossDiscount: BigDecimal? = null,

    /**
     * 特殊订单最终总入账净金额
     */
    @SwaggerSchema("折扣不含税总金额")
    @Serializable(with = DecimalSerializer::class)
    var netDiscount: BigDecimal? = null,

    /**
     * 特殊订单最终总入账税额
     */
    @SwaggerSchema("折扣总税额")
    @Serializable(with = DecimalSerializer::class)
    var taxDiscount: BigDecimal? = null,

    /**
     * 蓝字发票号码
     */
    @SwaggerSchema("蓝票票号")
    var blueInvoiceNumber: String? = null,

    /**
     * 蓝字发票代码
     */
    @SwaggerSchema("蓝票票种代码")
    var blueInvoiceCode: String? = null,

    /**
     * 蓝字发票类型
     */
    @SwaggerSchema("蓝票票种类型")
    @Serializable(with = InvoiceTypeSerializer::class)
    var blueInvoiceType: InvoiceType? = null,

    /**
     * 蓝字发票日期
     */
    @SwaggerSchema("蓝票开票日期")
    @Serializable(with = DateSerializer::class)
    var blueInvoiceDate: LocalDate? = null,

    /**
     * 红字通知单号
     */
    @SwaggerSchema("冲红编号")
    var redLetterNumber: String? = null,

    /**
     * 蓝字发票充红原因，如果是红字订单时设置
     */
    @SwaggerSchema("开票原因", description = "开票原因,0蓝票开票, 1正常退货, 3其他, 4销项退货")
    @Serializable(with = InvoiceIssuanceReasonSerializer::class)
    var invoiceIssuanceReason: InvoiceIssuanceReason? = null,

    /**
     * 开票方式
     */
    @SwaggerSchema("货物捆绑", description = "货物捆绑,0结算单捆绑货物, 1分别开票")
    @Serializable(with = InvoicingMethodSerializer::class)
    var invoicingMethod: InvoicingMethod? = null,

    /**
     * 接收邮箱
     */
    @SwaggerSchema("开票结果收件邮箱")
    var receiverEmail: String? = null,

    /**
     * 接收手机
     */
    @SwaggerSchema("开票结果收件手机")
    var receiverPhone: String? = null,

    /**
     * 收票员
     */
    @SwaggerSchema("复核人")
    var invoiceReviewer: String? = null,

    /**
     * 收款员
     */
    @SwaggerSchema("收款人")
    var invoicePayee: String? = null,

    /**
     * 开票员
     */
    @SwaggerSchema("开票人")
    var invoiceDrawer: String? = null,

    /**
     * 第几次变更，查询使用
     */
    @SwaggerSchema("变更次数")
    var changedTimes: Short? = null,

    /**
     * 残值岐化后，根订单ID
     */
    @SwaggerSchema("原始业务单id")
    @Serializable(with = LongAsStringSerializer::class)
    var rootBizorderId: Long? = null,

    /**
     * 根订单号, 残值岐化后，原订单中没有订单号，根订单号字段设置
     */
    @SwaggerSchema("原始业务单号集合")
    var rootBizorderNumbers: String? = null,

    /**
     * 代次，残值岐化后，新 订单代次 = 原订单代次 + 1, 当操作【重新生成订单】时，原订单代次设置为 0
     */
    @SwaggerSchema("生成系数")
    @Serializable(with = LongAsStringSerializer::class)
    var generation: Long? = null,

    /**
     * 有效，残值岐化后，需要手工生成订单时，解绑数据时，原订单 有效=0, 代次 = 0
     */
    @SwaggerSchema("是否正式有效")
    var active: Boolean? = null,

    /**
     * 全景数据状态，0: 未采集（无全景数据），1：采集中（全景数据采集中），2：采集失败（全部明细全景数据采集都告警失败），3：已采集（全景数据采集完成）
     */
    @SwaggerSchema("业务订单状态")
    var status: Short? = null,

    /**
     * 客户定制源
     */
    @SwaggerSchema("自定义订单来源")
    var customSource: String? = null,

    /**
     * 项目编码
     */
    @SwaggerSchema("项目标识")
    var projectCode: String? = null,

    /**
     * 订单是否协同
     */
    @SwaggerSchema("是否需求方")
    var cooperated: Boolean? = null,

    /**
     * 原始金额
     */
    @SwaggerSchema("原金额")
    @Serializable(with = DecimalSerializer::class)
    var originalAmount: BigDecimal? = null,

    /**
     * 批次，第几批次处理, batch=分区/时间
     */
    @SwaggerSchema("发票项目用于识别一组业务单对应一张发票")
    @Serializable(with = LongAsStringSerializer::class)
    var batchId: Long? = null,

    /**
     * 渠道
     */
    @SwaggerSchema("企业id")
    @Serializable(with = LongAsStringSerializer::class)
    var channel: Long? = null,

    /**
     * 版本号
     */
    @SwaggerSchema("版本号")
    @Serializable(with = LongAsStringSerializer::class)
    var version: Long? = null,

    /**
     * 自定义项
     */
    @SwaggerSchema("自定义属性")
    var customProperties: Map<String, String?>? = null,

    /**
     * 订单删除标识符 0 未删除， 1 已删除
     */
    @SwaggerSchema("逻辑删除标识")
    @Serializable(with = LongAsStringSerializer::class)
    var deletionFlag: Long? = null,

    /**
     * 订单备注
     */
    @SwaggerSchema("备注")
    var memo: String? = null,

    /**
     * 创建人
     */
    @SwaggerSchema("创建人")
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,

    /**
     * 修改人
     */
    @SwaggerSchema("更新人")
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,

    /**
     * 创建时间
     */
    @SwaggerSchema("创建时间")
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,

    /**
     * 修改时间
     */
    @SwaggerSchema("更新时间")
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null,

    /**
     * 明细列表
     */
    @SwaggerSchema("明细数据")
    var details: List<BizorderDetailData>? = null,

    /**
     * 明细条数
     */
    @SwaggerSchema("明细数量")
    @Serializable(with = LongAsStringSerializer::class)
    var detailCount: Long? = null,

    /**
     * 订单id和订单号映射
     */
    @SwaggerSchema("结算单汇总数据")
    var bizorderMapping: Map<Long, String>? = null,

    /**
     * 未开票总金额
     */
    @SwaggerSchema("未开票总金额")
    @Serializable(with = DecimalSerializer::class)
    var unissuedGrossAmount: BigDecimal? = null,

    /**
     * 未开票总净金额
     */
    @SwaggerSchema("未开票总不含税金额")
    @Serializable(with = DecimalSerializer::class)
    var unissuedNetAmount: BigDecimal? = null,

    /**
     * 用于前台查出所有到再选择的情况
     */
    @SwaggerSchema("是否全选编辑")
    var allSelectedDetail: Boolean? = null,

    /**
     * 用于前台查出所有到再选择，在选择后的情况
     */
    @SwaggerSchema("业务单详细id集合")
    var detailIdList: List<Long>? = null,

    /**
     * 购买方类型
     */
    @SwaggerSchema("买方类型")
    @Serializable(with = BuyerTypeSerializer::class)
    var buyerType: BuyerType? = null,

    /**
     * 订单来源
     */
    @SwaggerSchema("业务订单来源")
    @Serializable(with = BizorderSourceSerializer::class)
    var source: BizorderSource? = null,

    /**
     * 是否开票
     */
    @SwaggerSchema("是否开票")
    var nonIssue: Boolean? = null,

    // 订单开票字段 (from the order-invoicing form of this class)
    @Serializable(with = LongAsStringSerializer::class) var companyId: Long? = null,
    var orderNo: String? = null,
    @Serializable(with = DateTimeSerializer::class) var orderTime: LocalDateTime? = null,
    var customerNo: String? = null,
    @Serializable(with = LongAsStringSerializer::class) var sellerId: Long? = null,
    var sellerTaxNo: String? = null,
    var sellerTel: String? = null,
    var buyerTaxNo: String? = null,
    @Serializable(with = LongAsStringSerializer::class) var buyerId: Long? = null,
    var buyerTel: String? = null,
    var buyerEmail: String? = null,
    var remark: String? = null,
    var cashierName: String? = null,
    var checkerName: String? = null,
    @Serializable(with = LongAsStringSerializer::class) var issuerId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class) var templateId: Long? = null,
    @Serializable(with = DecimalSerializer::class) var amountWithTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var amountWithoutTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var discountWithTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var discountWithoutTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var discountTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var invoicedAmountWithTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var invoicedAmountWithoutTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var invoicedTaxAmount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var redAmountWithTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var redAmountWithoutTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var redTaxAmount: BigDecimal? = null,
    var payeeName: String? = null,
    var drawerName: String? = null,
    @Serializable(with = InvoiceTypeSerializer::class) var originInvoiceType: InvoiceType? = null,
    @Serializable(with = DateSerializer::class) var originPaperDrawDate: LocalDate? = null,
    var originInvoiceNo: String? = null,
    @Serializable(with = InvoiceIssuanceReasonSerializer::class) var redReason: InvoiceIssuanceReason? = null,
    var originInvoiceCode: String? = null,
    var redNotificationNo: String? = null,
    var specialInvoiceFlag: String? = null,
    var businessBillType: String? = null,
    var orderStatus: String? = null,
    var invoiceStatus: Short? = null,
    @Serializable(with = LongAsStringSerializer::class) var batchNo: Long? = null,
    var systemOrigType: String? = null,
    @Serializable(with = LongAsStringSerializer::class) var sourceId: Long? = null,
    var taxIncluded: Boolean? = null,
    var priority: Short? = null,
    var ext1: String? = null,
    var ext2: String? = null,
    var mergeable: Boolean? = null,
    @Serializable(with = DecimalSerializer::class) var taxRate: BigDecimal? = null,
    @Serializable(with = LongAsStringSerializer::class) var createUserId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class) var updateUserId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class) var deptId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class) var revision: Long? = null,
    var createUserName: String? = null,
    @Serializable(with = LongAsStringSerializer::class) var purchaserCompanyId: Long? = null,
    @Serializable(with = DateTimeSerializer::class) var updatedAt: LocalDateTime? = null,
    var items: List<String>? = null,
    @Serializable(with = LongAsStringSerializer::class) var parentId: Long? = null,
    @Serializable(with = DecimalSerializer::class) var deductionAmount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var totalAmount: BigDecimal? = null,
    var isRed: Boolean? = null,
    var invoiceIds: List<String>? = null,
    var finished: Boolean? = null,
    var extInfo: Map<String, String>? = null,
    var attributes: Map<String, String>? = null
) {


    // The kotlinx serialization plugin places the generated serializer() for this @Serializable
    // class on this companion, so BizorderData.serializer() resolves here. The empty body also
    // lets extension functions be declared on BizorderData.Companion and called through the class
    // name.
    companion object
}
