/*
 * Describes one query filter: a field name, an operator, and a single value or a list of values.
 */
package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Nothing here checks that the value or values required by conditionOp is set; both default to
 * null.
 */
@ApiModel("查询条件")
data class ConditionQueryInfo(
	@ApiModelProperty(value = "字段")
	var field: String = "",
	@ApiModelProperty(value = "eq,like,gt,ge,lt,le,ne,in,not_in,range")
	var conditionOp: String = "",
	@ApiModelProperty(value = "conditionOp 字段为eq,like,gt,ge,lt,le,ne时,value字段必填")
	var value: String? = null,
	@ApiModelProperty(value = "conditionOp为in,not_in,range时,values为必填")
	var values: List<String>? = null
)
