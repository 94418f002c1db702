/*
 * Lists the reasons for issuing an invoice as byte codes, where 0 means not set and 1 to 4 cover
 * reasons such as a sales return or an invoice error. Values are serialized through
 * InvoiceIssuanceReasonSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = InvoiceIssuanceReasonSerializer::class)
enum class InvoiceIssuanceReason(override val code: Byte, override val description: String?) : TypeEnum<Byte> {
    NOT_SET(0, "未设置"),
    SALES_RETURN(1, "销售退回"),
    INVOICE_ERROR(2, "开票错误"),
    TAXABLE_SERVICE_END(3, "应税服务终止"),
    SALES_ALLOWANCE(4, "销售折让"),
}
