/*
 * Carries one operator request's settings as a serializable data class: a required query plus
 * nullable rule, split, invoice, terminal and preview options.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoiceTypeSerializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * InvoiceType uses InvoiceTypeSerializer; query and ruleIds are contextual, so their serializers
 * are looked up in the serializers module first.
 */
@Serializable
data class OperatorRequest(
    @Contextual
    var query: QueryRequest,
    @Contextual
    var ruleIds: List<Long>?,
    var divisionMatchMethod: Byte?,
    var ruleFailureMode: Byte?,
    var ruleFallbackMode: Byte?,
    var splitType: Byte?,
    @Serializable(with = InvoiceTypeSerializer::class)
    var invoiceType: InvoiceType?,
    var invoicingMethod: Byte?,
    var preViewFlag: Boolean?,
    var terminalCode: String?,
    var invoiceRemark: String?
)
