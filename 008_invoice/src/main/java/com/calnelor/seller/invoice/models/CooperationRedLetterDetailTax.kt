/*
 * Carries tax data for a red-letter detail; all six fields are nullable vars, so callers must
 * handle absent values.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

import java.math.BigDecimal

@ApiModel("协同的红字明细税务信息")
data class CooperationRedLetterDetailTax(
        var taxRate: BigDecimal?,
        var preferentialTax: Boolean?,
        var taxPolicy: String?,
        var zeroTax: String?,
        var taxCodeVersion: String?,
        var taxCode: String?
)
