package com.calnelor.seller.config.models

/**
 * <pre>
 * <b>description</b>
 * 校验库存预警参数
 * <b>remark</b>
</pre> *
 */
data class CheckInventoryConfigRequest (

        var list: List<InventoryUniqueData> = listOf()

)
