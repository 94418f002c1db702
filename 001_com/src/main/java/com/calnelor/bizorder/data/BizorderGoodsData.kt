/*
 * Holds one goods item's descriptive, tax-classification and unit data as a mutable
 * kotlinx-serializable record, with every field nullable and defaulting to null, so partial input
 * still deserializes.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.TaxPreferential
import com.calnelor.bizorder.common.TaxRateType
import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * taxRate is encoded through DecimalSerializer, and idMap's serializer is resolved at runtime from
 * the format's serializers module.
 */
@Serializable
class BizorderGoodsData (
    var itemCode: String? = null,
    var itemName: String? = null,
    var itemCategoryCode: String? = null,
    var itemShortname: String? = null,
    var itemSpecification: String? = null,
    var itemCustomTag: String? = null,
    var taxCode: String? = null,
    var taxConversionCode: String? = null,
    var taxCodeVersion: String? = null,
    var taxPreferential: TaxPreferential? = null,
    var preferentialTaxPolicy: String? = null,
    var taxRateType: TaxRateType? = null,

    var unit: String? = null, // 单位
    @Serializable(with = DecimalSerializer::class)
    var taxRate: BigDecimal? = null,
    @Contextual
    var idMap: Map<String, List<String>>? = null
)
