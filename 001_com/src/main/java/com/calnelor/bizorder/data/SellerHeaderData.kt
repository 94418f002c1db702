/*
 * Serializable holder for invoice headers, order ids and one order-level header, each nullable and
 * mutable.
 */
package com.calnelor.bizorder.data

@kotlinx.serialization.Serializable
data class SellerHeaderData(
    @kotlinx.serialization.Contextual
    var invoiceHeaders:List<InvoiceHeader>?,
    @kotlinx.serialization.Contextual
    var bizorderIds:List<String>?,
    @kotlinx.serialization.Contextual
    var bizorderHeader:InvoiceHeader?
)
