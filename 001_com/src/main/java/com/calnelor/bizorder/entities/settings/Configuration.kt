package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableLogic
import com.baomidou.mybatisplus.annotation.Version
import java.time.LocalDateTime

/**
 * 配置表
 */
data class Configuration(
        var id: Long? = null,
        var tenantId: Long? = null,
        var sellerDivisionId: Long? = null,
        var buyerDivisionId: Long? = null,
        var bizorderSchemaId: Long? = null,
        var optionKey: String? = null,
        var optionName: String? = null,
        var optionValue: String? = null,
        @Version
        var version: Int? = null,
        @TableLogic
        var deletionFlag: Long? = null,
        var createdBy: Long? = null,
        var createdAt: LocalDateTime? = null,
        var modifiedBy: Long? = null,
        var modifiedAt: LocalDateTime? = null
)
