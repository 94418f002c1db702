/*
 * Query filter for invoice-limit lookups, whose three nullable lists become query parameters in
 * TaxWareServiceImpl.getInvoiceLimit; null means not set.
 */
package com.calnelor.seller.config.infrastructure.taxware

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("开票限额查询条件")
data class InvoiceLimitQueryParam(
        @ApiModelProperty("税号集合")
        var taxCodes: List<String>? = null,
        @ApiModelProperty("设备编号集合")
        var deviceNos: List<String>? = null,
        @ApiModelProperty("mis集合")
        var mis: List<String>? = null

)
