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

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class BizorderData(
        @Serializable(with = LongAsStringSerializer::class)
        private var id: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        private var tenantId: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        private var partitionId: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        private var orgId: Long?,
        private var uniqueKey: String?,
        @Serializable(with = DateTimeSerializer::class)
        private var bizorderDate: LocalDateTime?,
        private var bizorderNumber: String?,
        @Serializable(with = LongAsStringSerializer::class)
        private var bizorderSchemaId: Long?,
        private var bizorderSchema: String?,
        private var accountType: AccountType?,
        private var invoiceType: InvoiceType?,
        private var pricingMethod: PricingMethod?,
        private var sellerOrgCode: String?,
        private var sellerNumber: String?,
        private var sellerName: String?,
        private var sellerTaxNumber: String?,
        private var sellerPhone: String?,
        private var sellerAddress: String?,
        private var sellerBankName: String?,
        private var sellerBankAccount: String?,
        @Serializable(with = LongAsStringSerializer::class)
        private var sellerCompanyId: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        private var sellerTenantId: Long?,
        private var buyerNumber: String?,
        private var buyerOrgCode: String?,
        private var buyerName: String?,
        private var buyerTaxNumber: String?,
        private var buyerPhone: String?,
        private var buyerAddress: String?,
        private var buyerBankName: String?,
        private var buyerBankAccount: String?,
        @Serializable(with = LongAsStringSerializer::class)
        private var buyerCompanyId: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        private var buyerTenantId: Long?,
        @Serializable(with = DecimalSerializer::class)
        private var grossAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var netAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var taxAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var issuedGrossAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var issuedNetAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var issuedTaxAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var frozenGrossAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var frozenNetAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var frozenTaxAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var grossDiscount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var netDiscount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var taxDiscount: BigDecimal?,
        private var blueInvoiceNumber: String?,
        private var blueInvoiceCode: String?,
        private var blueInvoiceType: InvoiceType?,
        @Serializable(with = DateSerializer::class)
        private var blueInvoiceDate: LocalDate?,
        private var redLetterNumber: String?,
        private var invoiceIssuanceReason: InvoiceIssuanceReason?,
        private var invoicingMethod: InvoicingMethod?,
        private var receiverEmail: String?,
        private var receiverPhone: String?,
        private var invoiceReviewer: String?,
        private var invoicePayee: String?,
        private var invoiceDrawer: String?,
        private var changedTimes: Short?,
        @Serializable(with = LongAsStringSerializer::class)
        private var rootBizorderId: Long?,
        private var rootBizorderNumbers: String?,
        @Serializable(with = LongAsStringSerializer::class)
        private var generation: Long?,
        private var active: Boolean?,
        private var status: Short?,
        private var customSource: String?,
        private var projectCode: String?,
        private var cooperated: Boolean?,
        @Serializable(with = DecimalSerializer::class)
        private var originalAmount: BigDecimal?,
        @Serializable(with = LongAsStringSerializer::class)
        private var batchId: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        private var channel: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        private var version: Long?,
        @Contextual
        private var customProperties: Map<String, String>?,
        @Serializable(with = LongAsStringSerializer::class)
        private var deletionFlag: Long?,
        private var memo: String?,
        @Serializable(with = LongAsStringSerializer::class)
        private var createdBy: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        private var modifiedBy: Long?,
        @Serializable(with = DateTimeSerializer::class)
        private var createdAt: LocalDateTime?,
        @Serializable(with = DateTimeSerializer::class)
        private var modifiedAt: LocalDateTime?,
        @Contextual
        private var details: List<BizorderDetailData>?,
        @Serializable(with = LongAsStringSerializer::class)
        private var detailCount: Long?,
        @Contextual
        private var bizorderMapping: Map<Long, String>?,
        @Serializable(with = DecimalSerializer::class)
        private var unissuedGrossAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class)
        private var unissuedNetAmount: BigDecimal?,
        private var allSelectedDetail: Boolean?,
        @Contextual
        private var detailIdList: List<Long>?,
        private var buyerType: BuyerType?,
        private var source: BizorderSource?,
        private var nonIssue: Boolean?) {
    
}
