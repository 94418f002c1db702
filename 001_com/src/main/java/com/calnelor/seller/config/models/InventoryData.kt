/*
 * Swagger-documented data class for one inventory warning record: the company and tax number, the
 * device and invoicing machine it covers, the invoice type, the warning quantity and the
 * WarnReceiver entries to notify.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("库存预警数据")
data class InventoryData (
                          @ApiModelProperty(value = "id")
                          var id : Long,
                          @ApiModelProperty(value = "公司名称")
                          var companyName: String,
                          @ApiModelProperty(value = "税号")
                          var taxNo: String,
                          @ApiModelProperty(value = "公司id")
                          var companyId: Long,
                          @ApiModelProperty(value = "设备编号")
                          var deviceNo: String,
                          @ApiModelProperty(value = "设备唯一码")
                          var deviceUn: String,
                          @ApiModelProperty(value = "设备类型")
                          var deviceType : String,
                          @ApiModelProperty(value = "开票机号")
                          var machineNo: String,
                          @ApiModelProperty(value = "发票类型")
                          var invoiceType: String,
                          @ApiModelProperty(value = "预警数量")
                          var warnNum : Int,
                          @ApiModelProperty(value ="预警人集合" )
                          var receiverList : List<WarnReceiver>){
    /**
     * The no-argument constructor sets every field to zero, an empty string or an empty list, so a
     * framework can create an instance first and fill the var properties afterwards.
     */
    constructor():this(0L,"","",0L,"","","","","",0,listOf())

}
