/*
 * Request body carrying a single nullable sellerNumber for a red-letter lookup.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

@ApiModel(value = "根据流水号查询红字信息请求")
data class RestQueryRedLetterBysellerNumberRequest (
    val sellerNumber: String?
)
