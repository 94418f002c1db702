/*
 * Serializable holder for a list of order ids plus seller and buyer name, address, phone and bank
 * details, all nullable and mutable.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The ids list is marked contextual, so its serializer is looked up in the format's serializers
 * module.
 */
@Serializable
data class BizorderTitleRequest(
    @Contextual
    var bizorderIds: List<Long>?,
    var sellerAddress: String?,
    var sellerPhone: String?,
    var sellerBankName: String?,
    var sellerBankAccount: String?,
    var sellerName: String?,
    var buyerAddress: String?,
    var buyerPhone: String?,
    var buyerBankName: String?,
    var buyerBankAccount: String?,
    var buyerName: String?,

    )
