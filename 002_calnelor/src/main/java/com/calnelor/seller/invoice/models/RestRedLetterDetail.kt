/*
 * Holds one detail line's fields as mutable, nullable properties for JSON exchange through
 * Jackson. Each BigDecimal amount is marked with string shape, so Jackson writes it as a quoted
 * string rather than a JSON number.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat
import java.math.BigDecimal

/**
 * Parameters without defaults (cargoName, goodsTaxNo, taxRate, quantityUnit and every BigDecimal)
 * must be passed when constructing, though null is accepted. The other strings default to empty,
 * except taxPre, which defaults to "0", and priceMethod, which defaults to 0.
 */
data class RestRedLetterDetail(
        var cargoName: String?,
        var cargoCode: String? = "",
        var itemSpec: String? = "",
        var detailSpec: String? = "",
        var taxConvertCode: String? = "",
        var goodsNoVer: String? = "",
        var goodsTaxNo: String?,
        var taxPre: String? = "0",
        var taxPreCon: String? = "",
        var zeroTax: String? = "",
        var taxRate: String?,
        var quantityUnit: String?,
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var quantity: BigDecimal?,
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var unitPrice: BigDecimal?,
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var amountWithoutTax: BigDecimal?,
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var taxAmount: BigDecimal?,
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var amountWithTax: BigDecimal?,
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var deduction: BigDecimal?,
        var priceMethod: Int? = 0,
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var unitPriceWithTax: BigDecimal?
)
