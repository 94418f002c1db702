/*
 * Holds nullable, mutable tax fields for one red-letter detail line; each must be passed, even if
 * null.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel
import java.math.BigDecimal

@ApiModel("协同的红字明细税务信息")
data class CooperationRedLetterDetailTax (
    var taxRate: BigDecimal?,
    var preferentialTax: Boolean?,
    var taxPolicy: String?,

    var zeroTax: String?,
    //税编版本号
    var taxCodeVersion: String?
)
