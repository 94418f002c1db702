package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.BizorderSource
import com.calnelor.bizorder.common.BuyerType
import com.calnelor.bizorder.common.InvoiceIssuanceReason
import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoicingMethod
import com.calnelor.bizorder.common.PricingMethod

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class BizorderData @JvmOverloads constructor(
    @Serializable(with = LongSerializer::class)
    val id : Long? = null,
    @Serializable(with = LongSerializer::class)
    val tenantId : Long? = null,
    @Serializable(with = LongSerializer::class)
    val partitionId : Long? = null,
    @Serializable(with = LongSerializer::class)
    val orgId : Long? = null,
    val uniqueKey: String? = null,
    @Serializable(with = LocalDateTimeSerializer::class)
    val bizorderDate: LocalDateTime? = null,
    val bizorderNumber: String? = null,
    @Serializable(with = LongSerializer::class)
    val bizorderSchemaId: Long? = null,
    val bizorderSchema: String? = null,
    val accountType: AccountType? = null,
    val invoiceType: InvoiceType? = null,
    val pricingMethod: PricingMethod? = null,
//    统一结算单自有字段
    val sellerOrgCode: String? = null,
    val sellerNumber: String? = null,
    val sellerName: String? = null,
    val sellerTaxNumber: String? = null,
    val sellerPhone: String? = null,
    val sellerAddress: String? = null,
    val sellerBankName: String? = null,
    val sellerBankAccount: String? = null,
    val sellerCompanyId: Long? = null,
    val sellerTenantId: Long? = null,
//    对方信息
    val buyerNumber: String? = null,
    val buyerOrgCode: String? = null,
    val buyerName: String? = null,
    val buyerTaxNumber: String? = null,
    val buyerPhone: String? = null,
    val buyerAddress: String? = null,
    val buyerBankName: String? = null,
    val buyerBankAccount: String? = null,
    val buyerCompanyId: Long? = null,
    val buyerTenantId: Long? = null,
//    订单金额
    val grossAmount: BigDecimal? = null,
    val netAmount: BigDecimal? = null,
    val taxAmount: BigDecimal? = null,
//    已开票订单金额
    val issuedGrossAmount: BigDecimal? = null,
    val issuedNetAmount: BigDecimal? = null,
    val issuedTaxAmount: BigDecimal? = null,
//    待开票订单金额
    val frozenGrossAmount: BigDecimal? = null,
    val frozenNetAmount: BigDecimal? = null,
    val frozenTaxAmount: BigDecimal? = null,
//    订单折扣
    val grossDiscount: BigDecimal? = null,
    val netDiscount: BigDecimal? = null,
    val taxDiscount: BigDecimal? = null,
//    关联蓝字信息
    val blueInvoiceNumber: String? = null,
    val blueInvoiceCode: String? = null,
    val blueInvoiceType: InvoiceType? = null,
    val blueInvoiceDate: LocalDate? = null,
//    关联红字信息
    val redLetterNumber: String? = null,
//    发票开具原因
    val invoiceIssuanceReason: InvoiceIssuanceReason? = null,
//    发票开具方式
    val invoicingMethod: InvoicingMethod? = null,
//    收票人邮箱
    val receiverEmail: String? = null,
//    收票人手机
    val receiverPhone: String? = null,
//    复核人
    val invoiceReviewer: String? = null,
//    收款人
    val invoicePayee: String? = null,
//    开票人
    val invoiceDrawer: String? = null,
//    变更次数
    val changedTimes: Short? = null,
//    变更时关联原始单据id
    @Serializable(with = LongSerializer::class)
    val rootBizorderId: Long? = null,
//    关联原始单据号
    val rootBizorderNumbers: String? = null,
//    订单代次
    val generation: Long? = null,
//    订单是否生效
    val active: Boolean? = null,
//    订单状态
    val status: Short? = null,
//    自定义订单来源
    val customSource: String? = null,
//    项目号
    val projectCode: String? = null,
//    打通结算
    val cooperated: Boolean? = null,
//    原始币种金额
    val originalAmount: BigDecimal? = null,
    @Serializable(with = LongSerializer::class)
    val batchId: Long? = null,
//    渠道
    @Serializable(with = LongSerializer::class)
    val channel : Long? = null,
    @Serializable(with = LongSerializer::class)
    val version: Long? = null,
//    自定义属性
    val customProperties: Map<String, String>? = null,
    val deletionFlag: Long? = null,
    val memo: String? = null,
    @Serializable(with = LongSerializer::class)
    val createdBy: Long? = null,
    @Serializable(with = LongSerializer::class)
    val modifiedBy: Long? = null,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdAt: LocalDateTime? = null,
    @Serializable(with = LocalDateTimeSerializer::class)
    val modifiedAt: LocalDateTime? = null,
    val details: List<BizorderDetailData>? = null,
    @Serializable(with = LongSerializer::class)
    val detailCount: Long? = null,
    val bizorderMapping: Map<@Serializable(with = LongSerializer::class) Long, String>? = null,
    // 未开票总金额
    val unissuedGrossAmount: BigDecimal? = null,
    val unissuedNetAmount: BigDecimal? = null,
    // 是否选择全部明细
    val allSelectedDetail: Boolean? = null,
    val detailIdList: List<@Serializable(with = LongSerializer::class) Long>? = null,
    val buyerType: BuyerType? = null,
    val source: BizorderSource? = null,
    // 完全已开票，不需要再次开票
    val nonIssue: Boolean? = null
) {
    // This replaces the generated data class toString with a hand-written list of every property
    // in declaration order. A new field appears in the output only if it is also added here. The
    // output calls toString on each element of details and on both maps, so its length grows with
    // the detail count. It also prints phones, tax numbers, bank accounts and receiverEmail as
    // they are, and any log line built from this value carries them.
    override fun toString(): String = buildString {
        append("BizorderData(id=$id, tenantId=$tenantId, partitionId=$partitionId, orgId=$orgId, uniqueKey=$uniqueKey, bizorderDate=$bizorderDate, bizorderNumber=$bizorderNumber, bizorderSchemaId=$bizorderSchemaId, bizorderSchema=$bizorderSchema, accountType=$accountType, invoiceType=$invoiceType, pricingMethod=$pricingMethod, sellerOrgCode=$sellerOrgCode, sellerNumber=$sellerNumber, sellerName=$sellerName, sellerTaxNumber=$sellerTaxNumber, sellerPhone=$sellerPhone, sellerAddress=$sellerAddress, sellerBankName=$sellerBankName, sellerBankAccount=$sellerBankAccount, sellerCompanyId=$sellerCompanyId, sellerTenantId=$sellerTenantId, buyerNumber=$buyerNumber, buyerOrgCode=$buyerOrgCode, buyerName=$buyerName, buyerTaxNumber=$buyerTaxNumber, buyerPhone=$buyerPhone, buyerAddress=$buyerAddress, buyerBankName=$buyerBankName, buyerBankAccount=$buyerBankAccount, buyerCompanyId=$buyerCompanyId, buyerTenantId=$buyerTenantId, grossAmount=$grossAmount, netAmount=$netAmount, taxAmount=$taxAmount, issuedGrossAmount=$issuedGrossAmount, issuedNetAmount=$issuedNetAmount, issuedTaxAmount=$issuedTaxAmount, frozenGrossAmount=$frozenGrossAmount, frozenNetAmount=$frozenNetAmount, frozenTaxAmount=$frozenTaxAmount, grossDiscount=$grossDiscount, netDiscount=$netDiscount, taxDiscount=$taxDiscount, blueInvoiceNumber=$blueInvoiceNumber, blueInvoiceCode=$blueInvoiceCode, blueInvoiceType=$blueInvoiceType, blueInvoiceDate=$blueInvoiceDate, redLetterNumber=$redLetterNumber, invoiceIssuanceReason=$invoiceIssuanceReason, invoicingMethod=$invoicingMethod, receiverEmail=$receiverEmail, receiverPhone=$receiverPhone, invoiceReviewer=$invoiceReviewer, invoicePayee=$invoicePayee, invoiceDrawer=$invoiceDrawer, changedTimes=$changedTimes, rootBizorderId=$rootBizorderId, rootBizorderNumbers=$rootBizorderNumbers, generation=$generation, active=$active, status=$status, customSource=$customSource, projectCode=$projectCode, cooperated=$cooperated, originalAmount=$originalAmount, batchId=$batchId, channel=$channel, version=$version, customProperties=$customProperties, deletionFlag=$deletionFlag, memo=$memo, createdBy=$createdBy, modifiedBy=$modifiedBy, createdAt=$createdAt, modifiedAt=$modifiedAt, details=$details, detailCount=$detailCount, bizorderMapping=$bizorderMapping, unissuedGrossAmount=$unissuedGrossAmount, unissuedNetAmount=$unissuedNetAmount, allSelectedDetail=$allSelectedDetail, detailIdList=$detailIdList, buyerType=$buyerType, source=$source, nonIssue=$nonIssue)")
    }
}
