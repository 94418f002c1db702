/*
 * Holds order header ids, invoice identifiers and invoice detail lines to write back; every
 * property is nullable.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

/**
 * Because every property defaults to null, kotlinx decoding accepts input that omits any of them.
 */
@Serializable
class BizorderIssueStatusData{
    var headerIds: List<Long>? = null   //订单单头id
    var invoiceOperated: Byte? = null
    var releaseWay: Byte? = null
    var writeBackDetails: List<InvoiceDetail>? = null //发票明细
    var bizorderNumber: String? = null  //订单号
    var invoiceNumber: String? = null //发票号
    var invoiceCode: String? = null //发票代码
    var invoiceId: Long? = null //发票id
}
