package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * <pre>
 * <b>description</b>
 * 查询条件
 * <b>remark</b>
</pre> *
 */
@ApiModel("查询条件")
data class ConditionQueryInfo(
        @ApiModelProperty("字段") var field: String = "",
        @ApiModelProperty("eq,like,gt,ge,lt,le,ne,in,not_in,range") var conditionOp: String = "",
        @ApiModelProperty("conditionOp 字段为eq,like,gt,ge,lt,le,ne时,value字段必填") var value: String? = null,
        @ApiModelProperty("conditionOp为in,not_in,range时,values为必填") var values: List<String>? = null
)
