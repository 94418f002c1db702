/*
 * Carries optional tenant, schema, code, name and paging filters for a bizorder schema query, in a
 * form kotlinx.serialization can encode and decode.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Both Long ids go through LongAsStringSerializer, so 123 is written as "123". Every field
 * defaults to null, so callers set only the filters they need.
 */
@Serializable
data class BizorderSchemaQuery(
	@Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,
    
	/**
     * 查询字段标识
     */
	var queryFieldsFlag: Boolean? = null,
	/**
     * 查询权限标识
     */
	var queryAuthFlag: Boolean? = null,

	/**
	 * 工单模式编码
	 */
	var code: String? = null,
	/**
	 * 工单模式名称
	 */
	var name: String? = null,
	/**
	 * 分页参数
	 */
	var pageInfo: PageInfo? = null
)
