/*
 * Carries the settings for a new inventory warning configuration: company and organization ids,
 * device and invoicing-machine identifiers, an invoice type, a warning quantity and the
 * WarnReceiver entries to notify.
 */
package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Every property has a default, so the class can be built with no arguments: ids and warnNum start
 * at 0, strings empty, receiverList empty.
 */
@ApiModel("新增库存预警配置请求")
data class AddInventoryConfigRequest(
	@ApiModelProperty(value = "公司名称")
	val companyName:String = "",
	@ApiModelProperty(value = "税号")
	val taxNo:String = "",
	@ApiModelProperty(value = "集团id")
	val groupId:Long = 0,
	@ApiModelProperty(value = "公司id")
	val companyId:Long = 0,
	@ApiModelProperty(value = "组织id")
	val organizationId:Long = 0,
	@ApiModelProperty(value = "设备编号")
	val deviceNo:String = "",
	@ApiModelProperty(value = "设备类型")
	val deviceType:String = "",
	@ApiModelProperty(value = "设备唯一码")
	val deviceUn:String = "",
	@ApiModelProperty(value = "开票机号")
	val machineNo:String = "",
	@ApiModelProperty(value = "发票类型")
	val invoiceType:String = "",
	@ApiModelProperty(value = "预警数量")
	val warnNum:Int = 0,
	@ApiModelProperty(value = "预警人集合")
	val receiverList:List<WarnReceiver> = listOf()
)
