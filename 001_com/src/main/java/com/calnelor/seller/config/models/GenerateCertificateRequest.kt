/*
 * Carries company name, tax code, province, city, address and group code for a certificate
 * request.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel(value = "企业制证请求")
data class GenerateCertificateRequest(
    @ApiModelProperty("公司名称")
    var name: String,
    @ApiModelProperty("公司税号")
    var taxCode: String,
    @ApiModelProperty("省份")
    var province: String,
    @ApiModelProperty("城市")
    var city: String,
    @ApiModelProperty("地址")
    var address: String,
    @ApiModelProperty("租户id")
    var groupCode: String
) {
    /**
     * Built without arguments, every field starts as an empty string, never null.
     */
    constructor() : this("", "", "", "", "", "")
}
