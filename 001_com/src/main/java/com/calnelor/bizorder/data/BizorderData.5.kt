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

/**
 * A bizorder with its identity, seller, buyer, amount, invoice and audit values.
 * Equality and hashing over these fields are generated from the data class declaration.
 */
@Serializable
data class BizorderData (
    var id: Long? = null,
    var tenantId: Long? = null,
    var partitionId: Long? = null,
    var orgId: Long? = null,
    var uniqueKey: String? = null,
    var bizorderDate: LocalDateTime? = null,
    var bizorderNumber: String? = null,
    var bizorderSchemaId: Long? = null,
    var bizorderSchema: String? = null,
    var accountType: AccountType? = null,
    var invoiceType: InvoiceType? = null,
    var pricingMethod: PricingMethod? = null,
    var sellerOrgCode: String? = null,
    var sellerNumber: String? = null,
    var sellerName: String? = null,
    var sellerTaxNumber: String? = null,
    var sellerPhone: String? = null,
    var sellerAddress: String? = null,
    var sellerBankName: String? = null,
    var sellerBankAccount: String? = null,
    var sellerCompanyId: Long?= null,
    var sellerTenantId: Long?= null,
    var buyerNumber: String? = null,
    var buyerOrgCode: String? = null,
    var buyerName: String? = null,
    var buyerTaxNumber: String? = null,
    var buyerPhone: String? = null,
    var buyerAddress: String? = null,
    var buyerBankName: String? = null,
    var buyerBankAccount: String? = null,
    var buyerCompanyId: Long?= null,
    var buyerTenantId: Long?= null,
    var grossAmount: BigDecimal? = null,
    var netAmount: BigDecimal? = null,
    var taxAmount: BigDecimal? = null,
    var issuedGrossAmount: BigDecimal? = null,
    var issuedNetAmount: BigDecimal? = null,
    var issuedTaxAmount: BigDecimal? = null,
    var frozenGrossAmount: BigDecimal? = null,
    var frozenNetAmount: BigDecimal? = null,
    var frozenTaxAmount: BigDecimal? = null,
    var grossDiscount: BigDecimal? = null,
    var netDiscount: BigDecimal? = null,
    var taxDiscount: BigDecimal? = null,
    var blueInvoiceNumber: String? = null,
    var blueInvoiceCode: String? = null,
    var blueInvoiceType: InvoiceType? = null,
    var blueInvoiceDate: LocalDate? = null,
    var redLetterNumber: String? = null,
    var invoiceIssuanceReason: InvoiceIssuanceReason?  = null,
    var invoicingMethod: InvoicingMethod? = null,
    var receiverEmail: String? = null,
    var receiverPhone: String? = null,
    var invoiceReviewer: String? = null,
    var invoicePayee: String? = null,
    var invoiceDrawer: String? = null,
    var changedTimes: Short? = null,
    var rootBizorderId: Long? = null,
    var rootBizorderNumbers: String? = null,
    var generation: Long? = null,
    var active: Boolean? = null,
    var status: Short? = null,
    var customSource: String? = null,
    var projectCode: String? = null,
    var cooperated: Boolean? = null,
    var originalAmount: BigDecimal? = null,
    var batchId: Long?= null,
    var channel: Long? = null,
    var version: Long? = null,
    var customProperties: Map<String,String>? = null,
    var deletionFlag: Long? = null,
    var memo: String? = null,
    var createdBy: Long? = null,
    var modifiedBy: Long? = null,
    var createdAt: LocalDateTime? = null,
    var modifiedAt: LocalDateTime? = null,
    var details: List<BizorderDetailData>? = null,
    var detailCount: Long? = null,
    var bizorderMapping: Map<Long, String>? = null,
    var unissuedGrossAmount: BigDecimal? = null,
    var unissuedNetAmount: BigDecimal? = null,
    var allSelectedDetail: Boolean? = null,
    var detailIdList: List<Long>? = null,
    var buyerType: BuyerType? =null,
    var source: BizorderSource? = null,
    var nonIssue: Boolean? = null)
