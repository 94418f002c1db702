package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * <pre>
 * <b>description</b>
 * 新增库存预警参数
 * <b>remark</b>
</pre> *
 */
@ApiModel("新增库存预警配置请求")
data class AddInventoryConfigRequest (

        @ApiModelProperty("公司名称")
        val companyName: String = "",

        @ApiModelProperty("税号")
        val taxNo: String = "",

        @ApiModelProperty("集团id")
        val groupId : Long = 0,

        @ApiModelProperty("公司id")
        val companyId : Long = 0,

        @ApiModelProperty("组织id")
        val organizationId : Long = 0,

        @ApiModelProperty("设备编号")
        val deviceNo: String = "",

        @ApiModelProperty("设备类型")
        val deviceType: String = "",

        @ApiModelProperty("设备唯一码")
        val deviceUn: String = "",

        @ApiModelProperty("开票机号")
        val machineNo: String = "",

        @ApiModelProperty("发票类型")
        val invoiceType: String = "",

        @ApiModelProperty("预警数量")
        val warnNum: Int = 0,

        @ApiModelProperty("预警人集合")
        val receiverList: List<WarnReceiver> = listOf()

)
