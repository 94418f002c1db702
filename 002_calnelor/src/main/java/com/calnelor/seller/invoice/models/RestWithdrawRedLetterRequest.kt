/*
 * Request body for withdrawing red-letter information, identifying the terminal, device, applying
 * tax number and operating user; every field is nullable.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

@ApiModel("撤销红字信息请求")
data class RestWithdrawRedLetterRequest(
    val terminalUn: String?,
    val deviceUn: String?,
    val applyTaxNo: String?,
    val operationUserId: Long?
)
