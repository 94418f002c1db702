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
class BizorderData {
    /**
     * 业务订单id（雪花id）
     */
    @SwaggerSchema("业务订单id（雪花id）")
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null

    /**
     * 租户id
     */
    @SwaggerSchema("租户id")
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null

    /**
     * 分区id
     */
    @SwaggerSchema("分区id")
    @Serializable(with = LongAsStringSerializer::class)
    var partitionId: Long? = null

    /**
     * 机构id（业务单归属的法人）
     */
    @SwaggerSchema("机构id（业务单归属的法人）")
    @Serializable(with = LongAsStringSerializer::class)
    var orgId: Long? = null

    /**
     * 唯一键
     */
    @SwaggerSchema("唯一键")
    var uniqueKey: String? = null

    /**
     * 业务日期
     */
    @SwaggerSchema("业务日期")
    @Serializable(with = DateTimeSerializer::class)
    var bizorderDate: LocalDateTime? = null

    /**
     * 业务单号
     */
    @SwaggerSchema("业务单号")
    var bizorderNumber: String? = null

    /**
     * 业务类型定义id
     */
    @SwaggerSchema("业务类型定义id")
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null

    /**
     * 业务类型编码
     */
    @SwaggerSchema("业务类型编码")
    var bizorderSchema: String? = null

    /**
     * 账号类型,0代销, 1寄销
     */
    @SwaggerSchema("账号类型", description = "账号类型,0代销, 1寄销")
    @Serializable(with = AccountTypeSerializer::class)
    var accountType: AccountType? = null

    /**
     * 发票种类,0蓝票, 1红票
     */
    @SwaggerSchema("发票种类", description = "发票种类,0蓝票, 1红票")
    @Serializable(with = InvoiceTypeSerializer::class)
    var invoiceType: InvoiceType? = null

    /**
     * 计价方式,0含税价, 1不含税价
     */
    @SwaggerSchema("计价方式", description = "计价方式,0含税价, 1不含税价")
    @Serializable(with = PricingMethodSerializer::class)
    var pricingMethod: PricingMethod? = null

    /**
     * 销方部门编码
     */
    @SwaggerSchema("销方部门编码")
    var sellerOrgCode: String? = null

    /**
     * 销方id(统一用户id, 如果没有内部id, 可以传pc提供的saleUserName)
     */
    @SwaggerSchema("销方id(统一用户id, 如果没有内部id, 可以传pc提供的saleUserName)")
    var sellerNumber: String? = null

    /**
     * 销方名称
     */
    @SwaggerSchema("销方名称")
    var sellerName: String? = null

    /**
     * 销方税号
     */
    @SwaggerSchema("销方税号")
    var sellerTaxNumber: String? = null

    /**
     * 销方电话
     */
    @SwaggerSchema("销方电话")
    var sellerPhone: String? = null

    /**
     * 销方地址
     */
    @SwaggerSchema("销方地址")
    var sellerAddress: String? = null

    /**
     * 销方银行
     */
    @SwaggerSchema("销方银行")
    var sellerBankName: String? = null

    /**
     * 销方银行账号
     */
    @SwaggerSchema("销方银行账号")
    var sellerBankAccount: String? = null

    /**
     * 销方企业id
     */
    @SwaggerSchema("销方企业id")
    @Serializable(with = LongAsStringSerializer::class)
    var sellerCompanyId: Long? = null

    /**
     * 销方租户id
     */
    @SwaggerSchema("销方租户id")
    @Serializable(with = LongAsStringSerializer::class)
    var sellerTenantId: Long? = null

    /**
     * 受票方id(统一用户id, 如果没有内部id, 可以传pc提供的buyerCode)
     */
    @SwaggerSchema("受票方id(统一用户id, 如果没有内部id, 可以传pc提供的buyerCode)")
    var buyerNumber: String? = null

    /**
     * 购方部门编码
     */
    @SwaggerSchema("购方部门编码")
    var buyerOrgCode: String? = null

    /**
     * 购方名称
     */
    @SwaggerSchema("购方名称")
    var buyerName: String? = null

    /**
     * 购方税号
     */
    @SwaggerSchema("购方税号")
    var buyerTaxNumber: String? = null

    /**
     * 购方电话
     */
    @SwaggerSchema("购方电话")
    var buyerPhone: String? = null

    /**
     * 购方地址
     */
    @SwaggerSchema("购方地址")
    var buyerAddress: String? = null

    /**
     * 购方银行
     */
    @SwaggerSchema("购方银行")
    var buyerBankName: String? = null

    /**
     * 购方银行账号
     */
    @SwaggerSchema("购方银行账号")
    var buyerBankAccount: String? = null

    /**
     * 购方企业id
     */
    @SwaggerSchema("购方企业id")
    @Serializable(with = LongAsStringSerializer::class)
    var buyerCompanyId: Long? = null

    /**
     * 购方租户id
     */
    @SwaggerSchema("购方租户id")
    @Serializable(with = LongAsStringSerializer::class)
    var buyerTenantId: Long? = null

    /**
     * 总金额
     */
    @SwaggerSchema("总金额")
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal? = null

    /**
     * 总不含税金额
     */
    @SwaggerSchema("总不含税金额")
    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal? = null

    /**
     * 总税额
     */
    @SwaggerSchema("总税额")
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal? = null

    /**
     * 已开票总金额
     */
    @SwaggerSchema("已开票总金额")
    @Serializable(with = DecimalSerializer::class)
    var issuedGrossAmount: BigDecimal? = null

    /**
     * 已开票总不含税金额
     */
    @SwaggerSchema("已开票总不含税金额")
    @Serializable(with = DecimalSerializer::class)
    var issuedNetAmount: BigDecimal? = null

    /**
     * 已开票总税额
     */
    @SwaggerSchema("已开票总税额")
    @Serializable(with = DecimalSerializer::class)
    var issuedTaxAmount: BigDecimal? = null

    /**
     * 冻结总金额
     */
    @SwaggerSchema("冻结总金额")
    @Serializable(with = DecimalSerializer::class)
    var frozenGrossAmount: BigDecimal? = null

    /**
     * 冻结总不含税金额
     */
    @SwaggerSchema("冻结总不含税金额")
    @Serializable(with = DecimalSerializer::class)
    var frozenNetAmount: BigDecimal? = null

    /**
     * 冻结总税额
     */
    @SwaggerSchema("冻结总税额")
    @Serializable(with = DecimalSerializer::class)
    var frozenTaxAmount: BigDecimal? = null

    /**
     * 折扣总金额
     */
    @SwaggerSchema("折扣总金额")
    @Serializable(with = DecimalSerializer::class)
    var grossDiscount: BigDecimal? = null

    /**
     * 折扣不含税总金额
     */
    @SwaggerSchema("折扣不含税总金额")
    @Serializable(with = DecimalSerializer::class)
    var netDiscount: BigDecimal? = null

    /**
     * 折扣总税额
     */
    @SwaggerSchema("折扣总税额")
    @Serializable(with = DecimalSerializer::class)
    var taxDiscount: BigDecimal? = null

    /**
     * 蓝票票号
     */
    @SwaggerSchema("蓝票票号")
    var blueInvoiceNumber: String? = null

    /**
     * 蓝票票种代码
     */
    @SwaggerSchema("蓝票票种代码")
    var blueInvoiceCode: String? = null

    /**
     * 蓝票票种类型
     */
    @SwaggerSchema("蓝票票种类型")
    @Serializable(with = InvoiceTypeSerializer::class)
    var blueInvoiceType: InvoiceType? = null

    /**
     * 蓝票开票日期
     */
    @SwaggerSchema("蓝票开票日期")
    @Serializable(with = DateSerializer::class)
    var blueInvoiceDate: LocalDate? = null

    /**
     * 冲红编号
     */
    @SwaggerSchema("冲红编号")
    var redLetterNumber: String? = null

    /**
     * 开票原因,0蓝票开票, 1正常退货, 3其他, 4销项退货
     */
    @SwaggerSchema("开票原因", description = "开票原因,0蓝票开票, 1正常退货, 3其他, 4销项退货")
    @Serializable(with = InvoiceIssuanceReasonSerializer::class)
    var invoiceIssuanceReason: InvoiceIssuanceReason? = null

    /**
     * 货物捆绑,0结算单捆绑货物, 1分别开票
     */
    @SwaggerSchema("货物捆绑", description = "货物捆绑,0结算单捆绑货物, 1分别开票")
    @Serializable(with = InvoicingMethodSerializer::class)
    var invoicingMethod: InvoicingMethod? = null

    /**
     * 开票结果收件邮箱
     */
    @SwaggerSchema("开票结果收件邮箱")
    var receiverEmail: String? = null

    /**
     * 开票结果收件手机
     */
    @SwaggerSchema("开票结果收件手机")
    var receiverPhone: String? = null

    /**
     * 复核人
     */
    @SwaggerSchema("复核人")
    var invoiceReviewer: String? = null

    /**
     * 收款人
     */
    @SwaggerSchema("收款人")
    var invoicePayee: String? = null

    /**
     * 开票人
     */
    @SwaggerSchema("开票人")
    var invoiceDrawer: String? = null

    /**
     * 变更次数
     */
    @SwaggerSchema("变更次数")
    var changedTimes: Short? = null

    /**
     * 原始业务单id
     */
    @SwaggerSchema("原始业务单id")
    @Serializable(with = LongAsStringSerializer::class)
    var rootBizorderId: Long? = null

    /**
     * 原始业务单号集合
     */
    @SwaggerSchema("原始业务单号集合")
    var rootBizorderNumbers: String? = null

    /**
     * 生成系数
     */
    @SwaggerSchema("生成系数")
    @Serializable(with = LongAsStringSerializer::class)
    var generation: Long? = null

    /**
     * 是否正式有效
     */
    @SwaggerSchema("是否正式有效")
    var active: Boolean? = null

    /**
     * 业务订单状态
     */
    @SwaggerSchema("业务订单状态")
    var status: Short? = null

    /**
     * 自定义订单来源
     */
    @SwaggerSchema("自定义订单来源")
    var customSource: String? = null

    /**
     * 项目标识
     */
    @SwaggerSchema("项目标识")
    var projectCode: String? = null

    /**
     * 是否需求方
     */
    @SwaggerSchema("是否需求方")
    var cooperated: Boolean? = null

    /**
     * 原金额
     */
    @SwaggerSchema("原金额")
    @Serializable(with = DecimalSerializer::class)
    var originalAmount: BigDecimal? = null

    /**
     * 发票项目用于识别一组业务单对应一张发票
     */
    @SwaggerSchema("发票项目用于识别一组业务单对应一张发票")
    @Serializable(with = LongAsStringSerializer::class)
    var batchId: Long? = null

    /**
     * 企业id
     */
    @SwaggerSchema("企业id")
    @Serializable(with = LongAsStringSerializer::class)
    var channel: Long? = null

    /**
     * 版本号
     */
    @SwaggerSchema("版本号")
    @Serializable(with = LongAsStringSerializer::class)
    var version: Long? = null

    /**
     * 自定义属性
     */
    @SwaggerSchema("自定义属性")
    var customProperties: Map<String, String>? = null

    /**
     * 逻辑删除标识
     */
    @SwaggerSchema("逻辑删除标识")
    @Serializable(with = LongAsStringSerializer::class)
    var deletionFlag: Long? = null

    /**
     * 备注
     */
    @SwaggerSchema("备注")
    var memo: String? = null

    /**
     * 创建人
     */
    @SwaggerSchema("创建人")
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null

    /**
     * 更新人
     */
    @SwaggerSchema("更新人")
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null

    /**
     * 创建时间
     */
    @SwaggerSchema("创建时间")
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null

    /**
     * 更新时间
     */
    @SwaggerSchema("更新时间")
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null

    /**
     * 明细数据
     */
    @SwaggerSchema("明细数据")
    var details: List<BizorderDetailData>? = null

    /**
     * 明细数量
     */
    @SwaggerSchema("明细数量")
    @Serializable(with = LongAsStringSerializer::class)
    var detailCount: Long? = null

    /**
     * 结算单汇总数据
     */
    @SwaggerSchema("结算单汇总数据")
    var bizorderMapping: Map<Long, String>? = null

    /**
     * 未开票总金额
     */
    @SwaggerSchema("未开票总金额")
    @Serializable(with = DecimalSerializer::class)
    var unissuedGrossAmount: BigDecimal? = null

    /**
     * 未开票总不含税金额
     */
    @SwaggerSchema("未开票总不含税金额")
    @Serializable(with = DecimalSerializer::class)
    var unissuedNetAmount: BigDecimal? = null

    /**
     * 是否全选编辑
     */
    @SwaggerSchema("是否全选编辑")
    var allSelectedDetail: Boolean? = null

    /**
     * 业务单详细id集合
     */
    @SwaggerSchema("业务单详细id集合")
    var detailIdList: List<Long>? = null

    /**
     * 买方类型
     */
    @SwaggerSchema("买方类型")
    @Serializable(with = BuyerTypeSerializer::class)
    var buyerType: BuyerType? = null

    /**
     * 业务订单来源
     */
    @SwaggerSchema("业务订单来源")
    @Serializable(with = BizorderSourceSerializer::class)
    var source: BizorderSource? = null

    /**
     * 是否开票
     */
    @SwaggerSchema("是否开票")
    var nonIssue: Boolean? = null

    /**
     * This is a plain class rather than a data class, so this hand-written override is the only
     * place the fields are listed for printing. A newly added property will not appear in the
     * output until it is added to the template below. Keep the declaration order so the output
     * reads the same way as the class. The class still uses the identity-based equals and hashCode
     * inherited from Any, so two instances that print the same text do not compare equal.
     */
    override fun toString(): String {
        // The text is built from string templates, not from the kotlinx serializers declared on
        // the fields, so it is not the JSON form. Long ids print as bare numbers rather than the
        // quoted strings LongAsStringSerializer writes. Dates and amounts use their own toString
        // instead of DateTimeSerializer, DateSerializer or DecimalSerializer. A BigDecimal can
        // therefore show in scientific notation, for example 1E+3 instead of 1000. A null property
        // prints as the word null, so an instance with only id set to 5 begins "BizorderData(id=5,
        // tenantId=null, partitionId=null". The details list is printed through each element's own
        // toString, so the length of the result grows with the number of detail rows.
        return "BizorderData(id=$id, tenantId=$tenantId, partitionId=$partitionId, orgId=$orgId, uniqueKey=$uniqueKey, bizorderDate=$bizorderDate, bizorderNumber=$bizorderNumber, bizorderSchemaId=$bizorderSchemaId, bizorderSchema=$bizorderSchema, accountType=$accountType, invoiceType=$invoiceType, pricingMethod=$pricingMethod, sellerOrgCode=$sellerOrgCode, sellerNumber=$sellerNumber, sellerName=$sellerName, sellerTaxNumber=$sellerTaxNumber, sellerPhone=$sellerPhone, sellerAddress=$sellerAddress, sellerBankName=$sellerBankName, sellerBankAccount=$sellerBankAccount, sellerCompanyId=$sellerCompanyId, sellerTenantId=$sellerTenantId, buyerNumber=$buyerNumber, buyerOrgCode=$buyerOrgCode, buyerName=$buyerName, buyerTaxNumber=$buyerTaxNumber, buyerPhone=$buyerPhone, buyerAddress=$buyerAddress, buyerBankName=$buyerBankName, buyerBankAccount=$buyerBankAccount, buyerCompanyId=$buyerCompanyId, buyerTenantId=$buyerTenantId, grossAmount=$grossAmount, netAmount=$netAmount, taxAmount=$taxAmount, issuedGrossAmount=$issuedGrossAmount, issuedNetAmount=$issuedNetAmount, issuedTaxAmount=$issuedTaxAmount, frozenGrossAmount=$frozenGrossAmount, frozenNetAmount=$frozenNetAmount, frozenTaxAmount=$frozenTaxAmount, grossDiscount=$grossDiscount, netDiscount=$netDiscount, taxDiscount=$taxDiscount, blueInvoiceNumber=$blueInvoiceNumber, blueInvoiceCode=$blueInvoiceCode, blueInvoiceType=$blueInvoiceType, blueInvoiceDate=$blueInvoiceDate, redLetterNumber=$redLetterNumber, invoiceIssuanceReason=$invoiceIssuanceReason, invoicingMethod=$invoicingMethod, receiverEmail=$receiverEmail, receiverPhone=$receiverPhone, invoiceReviewer=$invoiceReviewer, invoicePayee=$invoicePayee, invoiceDrawer=$invoiceDrawer, changedTimes=$changedTimes, rootBizorderId=$rootBizorderId, rootBizorderNumbers=$rootBizorderNumbers, generation=$generation, active=$active, status=$status, customSource=$customSource, projectCode=$projectCode, cooperated=$cooperated, originalAmount=$originalAmount, batchId=$batchId, channel=$channel, version=$version, customProperties=$customProperties, deletionFlag=$deletionFlag, memo=$memo, createdBy=$createdBy, modifiedBy=$modifiedBy, createdAt=$createdAt, modifiedAt=$modifiedAt, details=$details, detailCount=$detailCount, bizorderMapping=$bizorderMapping, unissuedGrossAmount=$unissuedGrossAmount, unissuedNetAmount=$unissuedNetAmount, allSelectedDetail=$allSelectedDetail, detailIdList=$detailIdList, buyerType=$buyerType, source=$source, nonIssue=$nonIssue)"
    }

}
