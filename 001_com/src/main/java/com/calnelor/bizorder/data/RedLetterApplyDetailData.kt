/*
 * Holds one item row of a red-letter apply detail as a mutable, serializable record. It carries
 * descriptive text fields, decimal quantities, prices and tax figures, plus the ids of an invoice
 * and of a row in it.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts any missing key. Each BigDecimal goes
 * through DecimalSerializer. Nothing here checks that the amounts, tax and rate agree with one
 * another.
 */
@Serializable
class RedLetterApplyDetailData(
    var itemCode: String? = null,
    var itemName: String? = null,
    var itemShortname: String? = null,
    var taxPreCon: String? = null,
    var unit: String? = null,
    var specifications: String? = null,
    var goodsTaxNo: String? = null,
    @Serializable(with = DecimalSerializer::class) var quantity: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var unitPrice: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var unitPriceWithTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var amountWithTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var amountWithoutTax: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var taxAmount: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var taxRate: BigDecimal? = null,
    @Serializable(with = DecimalSerializer::class) var deduction: BigDecimal? = null,
    var originalInvoiceRowNum: Long? = null,
    var invoiceId: Long? = null
)
