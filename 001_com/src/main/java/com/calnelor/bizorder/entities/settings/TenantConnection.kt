package com.calnelor.bizorder.entities.settings

/**
 *
 * 租户数据库连接配置
 *
 */

data class TenantConnection (

        /**
         * 租户
         */
        var tenantId: Long? = null,

        /**
         * 数据分区
         */
        var shardingId: Long? = null,

        /**
         * 数据库链接ID
         */
        var connectionId: Long? = null
)
