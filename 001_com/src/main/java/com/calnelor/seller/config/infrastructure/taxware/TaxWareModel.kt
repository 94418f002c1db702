/*
 * Nests a serializable, Swagger-documented response envelope carrying a code, an optional message
 * and an optional result of type T.
 */
package com.calnelor.seller.config.infrastructure.taxware

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty
import java.io.Serializable

class TaxWareModel {

    @ApiModel(value = "税件基础返回")
    data class TaxWareResponse<T>(
        var code: String = "",
        var message: String? = null,
        @ApiModelProperty(value = "")
        var result: T? = null
    ): Serializable
}
