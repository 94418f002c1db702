package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

/**
 * All five fields are nullable, so no field is enforced here.
 */
@ApiModel("撤销红字信息请求")
data class RestWithdrawRedLetterRequest(val terminalUn: String?,
                                        val deviceUn: String?,
                                        val applyTaxNo: String?,
                                        val redLetterNumber: String?,
                                        val operationUserId: Long?)
