/*
 * Carries the update payload for one order line through kotlinx.serialization: item and tax
 * classification codes, price and quantities, discount figures, amounts, free-form properties and
 * a memo. Every property is nullable and defaults to null, so a payload may hold any subset of
 * fields and omitted keys decode as null. Long identifiers travel as JSON strings and the decimal
 * figures go through DecimalSerializer. The property map is marked contextual, so its serializer
 * is looked up in the SerializersModule of the format in use.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.TaxPreferential
import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * LongAsStringSerializer writes id and bizorderId as strings such as "9007199254740993", which
 * keeps values above 2^53 exact for JSON readers that parse numbers as doubles.
 */
@Serializable
class BizorderDetailUpdateData (

    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    var invoiceType: Byte?= null,
    var invoicingMethod: Byte?= null,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderId: Long? = null,
    var itemNumber: String? = null,
    var itemCode: String? = null,
    var itemName: String? = null,
    var itemCategoryCode: String? = null,
    var itemShortname: String? = null,
    var itemSpecification: String? = null,
    var taxCode: String? = null,
    var itemCustomTag: String? = null,
    var taxConversionCode: String? = null,
    var taxCodeVersion: String? = null,

    // 增值税特殊管理
    var taxPreferential: TaxPreferential? = null,
    var preferentialTaxPolicy: String? = null,
    var taxRateType: Byte? = null,
    @Serializable(with = DecimalSerializer::class)
    var unitPrice: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var quantity: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var issuingNumber: BigDecimal? = null,
    var unit: String? = null,
    @Serializable(with = DecimalSerializer::class)
    var taxRate: BigDecimal? = null,
    // 折扣信息
    @Serializable(with = DecimalSerializer::class)
    var grossIncludedDiscount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var netIncludedDiscount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var taxIncludedDiscount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var grossExcludedDiscount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var netExcludedDiscount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var taxExcludedDiscount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class)
    var deductedAmount: BigDecimal? = null,
    @Contextual
    var customProperties: Map<String, String>? = null ,
    var memo: String? = null,
)
