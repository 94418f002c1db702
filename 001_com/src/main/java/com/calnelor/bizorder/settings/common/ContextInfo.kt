/*
 * Mutable per-request context holding the operator's user, tenant, project, batch and request
 * source; failResult groups failure messages under string keys and starts empty.
 */
package com.calnelor.bizorder.settings.common

data class ContextInfo(
        var userId: Long,
        var tenantId: Long,
        // 操作人用户名(可以用于人名呈现)
        // 中文名以utf8编码
        var userName: String,
        var tenantCode: String?,
        var terminalCode: String?,
        /**
         * 项目标识符
         */
        var projectCode: String?,
        var batchId: Long?,
        //账号类型
        var accountType: Byte,
        //请求来源
        var source: String?,

        var failResult: MutableMap<String, MutableList<String>> = mutableMapOf()
)
