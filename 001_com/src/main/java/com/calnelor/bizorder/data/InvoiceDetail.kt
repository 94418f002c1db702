/*
 * Holds one invoice detail's ids plus gross, net and tax figures, each as a plain amount, an
 * amount excluding discount and an amount including discount, in a mutable kotlinx.serialization
 * model whose properties all start as null; values arrive through the eleven-argument constructor,
 * through decoding, or by setting properties after the no-argument constructor.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class InvoiceDetail {
    /**
     * LongAsStringSerializer writes the id as a JSON string, so 42 becomes "42", and reads it back
     * from a string.
     */
    @Serializable(with = LongAsStringSerializer::class)
    var headerId: Long? = null

    @Serializable(with = LongAsStringSerializer::class)
    var detailId: Long? = null


    /**
     * Each amount names DecimalSerializer because kotlinx.serialization ships no built-in
     * serializer for BigDecimal.
     */
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal? = null


    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal? = null


    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal? = null


    @Serializable(with = DecimalSerializer::class)
    var grossExcludedDiscount: BigDecimal? = null


    @Serializable(with = DecimalSerializer::class)
    var netExcludedDiscount: BigDecimal? = null


    @Serializable(with = DecimalSerializer::class)
    var taxExcludedDiscount: BigDecimal? = null


    @Serializable(with = DecimalSerializer::class)
    var grossIncludedDiscount: BigDecimal? = null


    @Serializable(with = DecimalSerializer::class)
    var netIncludedDiscount: BigDecimal? = null


    @Serializable(with = DecimalSerializer::class)
    var taxIncludedDiscount: BigDecimal? = null
    /**
     * Neither constructor sets this, so it stays null until assigned directly or decoded.
     */
    var hasBalance: Boolean? = null

    /**
     * Leaves every property null.
     */
    constructor()

    constructor(
        headerId: Long?,
        detailId: Long?,
        grossAmount: BigDecimal?,
        netAmount: BigDecimal?,
        taxAmount: BigDecimal?,
        grossExcludedDiscount: BigDecimal?,
        netExcludedDiscount: BigDecimal?,
        taxExcludedDiscount: BigDecimal?,
        grossIncludedDiscount: BigDecimal?,
        netIncludedDiscount: BigDecimal?,
        taxIncludedDiscount: BigDecimal?
    ) {
        this.headerId = headerId
        this.detailId = detailId
        this.grossAmount = grossAmount
        this.netAmount = netAmount
        this.taxAmount = taxAmount
        this.grossExcludedDiscount = grossExcludedDiscount
        this.netExcludedDiscount = netExcludedDiscount
        this.taxExcludedDiscount = taxExcludedDiscount
        this.grossIncludedDiscount = grossIncludedDiscount
        this.netIncludedDiscount = netIncludedDiscount
        this.taxIncludedDiscount = taxIncludedDiscount
    }
}
