/*
 * Lists fixed tax-rate levels, each storing only a fractional code; value, description and valid
 * period are looked up by constant name from TaxRateProvider.current on every access.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.TypeEnum

enum class TaxRate(override val code: Float) : TypeEnum<Float> {
    /**
     * Codes are fractions of one, so SIX holds 0.06F for six percent.
     */
    ZERO(0.0F),
    ONE(0.01F),
    ONE_POINT_FIVE(0.015F),
    THREE(0.03F),
    FIVE(0.05F),
    SIX(0.06F),
    NINE(0.09F),
    TEN(0.10F),
    ELEVEN(0.11F),
    THIRTEEN(0.13F),
    SIXTEEN(0.16F),
    SEVENTEEN(0.17F),
    ;

    val value: Float
        get() = TaxRateProvider.current.getValue(name)

    override val description: String?
        get() = TaxRateProvider.current.getDescription(name)

    internal val validPeriod: Long?
        get() = TaxRateProvider.current.getValidPeriod(name)
}
