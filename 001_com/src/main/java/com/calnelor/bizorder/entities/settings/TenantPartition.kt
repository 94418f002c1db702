package com.calnelor.bizorder.entities.settings

/**
 *
 * 租户分区配置
 *
 */

data class TenantPartition (

        /**
         * 租户
         */
        var tenantId: Long? = null,

        /**
         * 数据分区
         */
        var shardingId: Long? = null,

        /**
         * 分区ID
         */
        var partitionId: Int? = null
)
