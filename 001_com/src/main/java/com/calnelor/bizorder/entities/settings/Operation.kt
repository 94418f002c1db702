package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableLogic
import com.baomidou.mybatisplus.annotation.Version
import java.time.LocalDateTime

/**
 * 操作记录
 */
data class Operation(
    var id: Long? = null,
    var tenantId: Long? = null,
    var ruleId: Long? = null,
    var operationType: Byte? = null,
    var operatorKey: String? = null,
    var strategyKey: String? = null,
    var strategyOptions: String? = null,
    var ordinal: Int? = null,

    @Version
    var version: Int? = null,

    @TableLogic
    var deletionFlag: Long? = null,

    var createdBy: Long? = null,
    var createdAt: LocalDateTime? = null,

    var modifiedBy: Long? = null,
    var modifiedAt: LocalDateTime? = null
)
