/*
 * Holds one editable line of a business order as a serializable record: identifiers and order
 * number, item descriptors, tax classification, and decimal amounts with and without discount. It
 * has no logic of its own, and kotlinx.serialization converts it to and from JSON through the
 * per-field serializers on the constructor.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoicingMethod
import com.calnelor.bizorder.common.TaxPreferential
import com.calnelor.bizorder.common.TaxRateType
import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * LongAsStringSerializer writes both ids as JSON strings, and customProperties takes its
 * serializer contextually from the SerializersModule. No parameter has a default, so under default
 * Json settings every key must be present in the input, though any may be null. Equality and hash
 * codes follow the current var values, so changing a field breaks lookups in hash-based
 * collections that already hold the instance.
 */
@Serializable
data class BizorderEditableDetail(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderId: Long?,
    var bizorderNumber: String?,

    var itemNumber: String?,
    var itemCode: String?,
    var itemName: String?,
    var itemCategoryCode: String?,
    var itemShortname: String?,
    var itemSpecification: String?,
    var itemCustomTag: String?,

    var taxCode: String?,
    var taxConversionCode: String?,
    var taxCodeVersion: String?,
    var taxPreferential: TaxPreferential?,
    var preferentialTaxPolicy: String?,
    var taxRateType: TaxRateType?,
    var invoiceType: InvoiceType?,
    var invoicingMethod: InvoicingMethod?,

    @Serializable(with = DecimalSerializer::class)
    var unitPrice: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var quantity: BigDecimal?,
    var unit: String?,
    @Serializable(with = DecimalSerializer::class)
    var taxRate: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var grossIncludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netIncludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxIncludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var grossExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var deductedAmount: BigDecimal?,
    var memo: String?,

    @Contextual
    var customProperties: Map<String, String>?
)
