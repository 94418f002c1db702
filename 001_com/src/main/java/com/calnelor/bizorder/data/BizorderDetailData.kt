/*
 * Defines the serializable record for one line of a bizorder. It carries item, tax, quantity and
 * amount fields, audit data and a link back to its header. Every property is a nullable var, so an
 * instance can be built partly and filled in later. Long identifiers are written as JSON strings
 * by LongAsStringSerializer, money and quantity values go through DecimalSerializer, and
 * timestamps go through DateTimeSerializer. The three @Contextual properties need serializers
 * registered in the format's SerializersModule, or encoding them fails at runtime.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoicingMethod
import com.calnelor.bizorder.common.TaxRateType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer
import java.math.BigDecimal
import java.time.LocalDateTime

/**
 * No property has a default, so every argument must be passed to the constructor. When decoding, a
 * key missing from the input fails unless the Json instance sets explicitNulls to false, which
 * turns missing nullable keys into null. The generated equals and hashCode use every property,
 * header included, and BigDecimal equality counts scale, so a quantity of 1.0 does not equal 1.00.
 * Because the properties are vars, changing one after the object is placed in a HashSet, or used
 * as a HashMap key, changes its hash and can lose it.
 */
@Serializable
data class BizorderDetailData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderId: Long?,
    var bizorderNumber: String?,
    var itemNumber: String?,
    var itemCode: String?,
    var itemName: String?,
    var itemCategoryCode : String?,
    var itemShortname: String?,
    var itemSpecification: String?,
    var itemCustomTag: String?,
    var taxCode: String?,
    var taxConversionCode: String?,
    var taxCodeVersion: String?,
    var taxPreferential: Boolean?,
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
    @Serializable(with = DecimalSerializer::class)
    var issuedGrossExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var issuedNetExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var issuedTaxExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var issuedGrossAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var issuedNetAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var issuedTaxAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var frozenGrossExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var frozenNetExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var frozenTaxExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var frozenGrossAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var frozenNetAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var frozenTaxAmount: BigDecimal?,
    var locked : Boolean?,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy : Long?,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt : LocalDateTime?,
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy : Long?,
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt : LocalDateTime?,
    var memo : String?,
    @Contextual
    var customProperties: Map<String, String?>?,
    @Contextual
    var bizorderMapping: Map<Long, String>?,
    @Contextual
    var header: BizorderData?,
    var status: Byte?
)
