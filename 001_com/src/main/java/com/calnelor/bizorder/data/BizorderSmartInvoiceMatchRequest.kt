/*
 * Serializable request holding an optional time range, invoice kinds, invoice ids and a bizorder
 * id; every field is nullable and mutable.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

@Serializable
class BizorderSmartInvoiceMatchRequest {
    var rangeTimes: List<Long>? = null
    var invoiceKindList: List<String>? = null
    var invoiceIdList: List<Long>? = null
    var bizorderId: Long? = null

    /**
     * Leaves every field null, so callers can set fields one at a time afterwards.
     */
    constructor()

    constructor(rangeTimes: List<Long>?, invoiceKindList: List<String>?, invoiceIdList: List<Long>?, bizorderId: Long?) {
        this.rangeTimes = rangeTimes
        this.invoiceKindList = invoiceKindList
        this.invoiceIdList = invoiceIdList
        this.bizorderId = bizorderId
    }
}
