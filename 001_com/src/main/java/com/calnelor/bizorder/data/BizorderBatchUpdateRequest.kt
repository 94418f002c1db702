package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 业务单批量更新请求
 */
@Serializable
data class BizorderBatchUpdateRequest(
    /**
     * 新增业务单头
     */
    @Contextual
    var insertHeaderIdList: List<BizorderData>?,

    /**
     * 新增业务单详情
     */
    @Contextual
    var insertDetailIdList: List<BizorderDetailData>?,

    /**
     * 修改业务单头
     */
    @Contextual
    var updateHeaderIdList: List<BizorderData>?,

    /**
     * 修改业务单详情
     */
    @Contextual
    var updateDetailIdList: List<BizorderDetailData>?,
)
