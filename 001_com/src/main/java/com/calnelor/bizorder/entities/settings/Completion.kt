package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableLogic
import com.baomidou.mybatisplus.annotation.Version
import java.time.LocalDateTime

/**
 * Completion of bizorder.
 */
data class Completion(
    var id: Long? = null,
    var tenantId: Long? = null,
    var sellerDivisionId: Long? = null,
    var buyerDivisionId: Long? = null,
    var bizorderSchemaId: Long? = null,

    var invoiceReviewer: String? = null,
    var invoicePayee: String? = null,
    var invoiceDrawer: String? = null,

    var phone: String? = null,
    var address: String? = null,
    var bankName: String? = null,
    var bankAccount: String? = null,

    var priority: Int? = null,  // 匹配的优先顺序

    @Version
    var version: Int? = null, /* 乐观锁 version */
    @TableLogic
    var deletionFlag: Long? = null,  /* 逻辑删除标识 */

    var createdBy: Long? = null,
    var createdAt: LocalDateTime? = null,
    var modifiedBy: Long? = null,
    var modifiedAt: LocalDateTime? = null
)
