/*
 * Holds one company's data, with every property nullable and null by default; MyBatis-Plus uses
 * version for optimistic locking and deletionFlag to mark rows as deleted instead of removing
 * them.
 */
package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableLogic
import com.baomidou.mybatisplus.annotation.Version
import java.time.LocalDateTime

data class Company(
    var id : Long? = null,
    var tenantId : Long? = null,
    var name : String? = null,
    var taxNumber : String? = null,
    var hash : String? = null,
    @Version
    var version : Int? = null,
    @TableLogic
    var deletionFlag : Long? = null,
    var createdBy : Long? = null,
    var createdAt : LocalDateTime? = null,
    var modifiedBy : Long? = null,
    var modifiedAt : LocalDateTime? = null
)
