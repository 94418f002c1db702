/*
 * Carries a company's identity and location details for a certificate-generation request,
 * described for Swagger, with mutable fields that binders can set after construction.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel(value = "企业制证请求")
data class GenerateCertificateRequest(@ApiModelProperty("公司名称")var name:String,
                                 @ApiModelProperty("公司税号")var taxCode:String,
                                 @ApiModelProperty("省份")var province:String,
                                 @ApiModelProperty("城市")var city:String,
                                 @ApiModelProperty("地址")var address:String,
                                 @ApiModelProperty("租户id") var groupCode: String){

  /**
   * The no-argument constructor starts every field as an empty string for deserializers that need
   * a default constructor.
   */
  constructor():this(name = "",taxCode = "",province = "",city = "",address = "",groupCode = "")

}
