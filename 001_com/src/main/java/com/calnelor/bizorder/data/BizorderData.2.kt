package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.InvoiceIssuanceReason
import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoicingMethod
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Every property has a null default, so kotlinx.serialization treats each key as optional: a
 * payload that omits a field decodes with that field left null instead of failing.
 */
@Serializable
class BizorderData {


    var sellerTaxNumber: String? = null
    var sellerPhone: String? = null
    var sellerAddress: String? = null
    var sellerBankName: String? = null
    var sellerBankAccount: String? = null

    /**
     * This and every other Long field here use LongAsStringSerializer, so they are written as JSON
     * strings, e.g. "9007199254740993" rather than a bare number. A reader that parses JSON
     * numbers as doubles would lose digits above 2^53 on the bare form.
     */
    @Serializable(with = LongAsStringSerializer::class)
    var sellerCompanyId: Long? = null

    @Serializable(with = LongAsStringSerializer::class)
    var sellerTenantId: Long? = null
    var buyerNumber: String? = null
    var buyerOrgCode: String? = null
    var buyerName: String? = null
    var buyerTaxNumber: String? = null
    var buyerPhone: String? = null
    var buyerAddress: String? = null
    var buyerBankName: String? = null
    var buyerBankAccount: String? = null

    @Serializable(with = LongAsStringSerializer::class)
    var buyerCompanyId: Long? = null

    @Serializable(with = LongAsStringSerializer::class)
    var buyerTenantId: Long? = null

    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var issuedGrossAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var issuedNetAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var issuedTaxAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var frozenGrossAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var frozenNetAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var frozenTaxAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var grossDiscount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var netDiscount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var taxDiscount: BigDecimal? = null
    var blueInvoiceNumber: String? = null
    var blueInvoiceCode: String? = null
    var blueInvoiceType: InvoiceType? = null

    @Serializable(with = DateSerializer::class)
    var blueInvoiceDate: LocalDate? = null
    var redLetterNumber: String? = null
    var invoiceIssuanceReason: InvoiceIssuanceReason? = null
    var invoicingMethod: InvoicingMethod? = null
    var receiverEmail: String? = null
    var receiverPhone: String? = null
    var invoiceReviewer: String? = null
    var invoicePayee: String? = null
    var invoiceDrawer: String? = null
    var changedTimes: Short? = null

    @Serializable(with = LongAsStringSerializer::class)
    var rootBizorderId: Long? = null
    var rootBizorderNumbers: String? = null

    @Serializable(with = LongAsStringSerializer::class)
    var generation: Long? = null
    var active: Boolean? = null
    var status: Short? = null
    var customSource: String? = null
    var projectCode: String? = null
    var cooperated: Boolean? = null

    @Serializable(with = DecimalSerializer::class)
    var originalAmount: BigDecimal? = null

    @Serializable(with = LongAsStringSerializer::class)
    var batchId: Long? = null

    @Serializable(with = LongAsStringSerializer::class)
    var channel: Long? = null

    @Serializable(with = LongAsStringSerializer::class)
    var version: Long? = null

    /**
     * The serializer for this property is resolved through the format's SerializersModule at
     * runtime rather than fixed at compile time. The same applies to details and bizorderMapping.
     */
    @Contextual
    var customProperties: Map<String, String>? = null

    @Serializable(with = LongAsStringSerializer::class)
    var deletionFlag: Long? = null
    var memo: String? = null

    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null

    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null

    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null

    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null

    /**
     * When changing this list's element type, the serializer registered or used for the contextual
     * list must handle BizorderDetailData.
     */
    @Contextual
    var details: List<BizorderDetailData>? = null

    @Serializable(with = LongAsStringSerializer::class)
    var detailCount: Long? = null

    /**
     * JSON object keys are always strings, so the Long keys of this map appear as strings on the
     * wire.
     */
    @Contextual
    var bizorderMapping: Map<Long, String>? = null

    @Serializable(with = DecimalSerializer::class)
    var unissuedGrossAmount: BigDecimal? = null

    @Serializable(with = DecimalSerializer::class)
    var unissuedNetAmount: BigDecimal? = null
}
