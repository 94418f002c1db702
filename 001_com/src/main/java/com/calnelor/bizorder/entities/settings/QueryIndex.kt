/*
 * Mutable record naming a query index for one tenant's schema and partition.
 */
package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableField

data class QueryIndex(
    var id: Long? = null,
    var tenantId: Long? = null,
    var bizorderSchemaId: Long? = null,
    var partitionId: Short? = null,
    var indexName: String? = null
) {
    /**
     * MyBatis-Plus maps no table column to this field, so it is held in memory only.
     */
    @TableField(exist = false)
    var nextPartitionId: Short? = null
}
