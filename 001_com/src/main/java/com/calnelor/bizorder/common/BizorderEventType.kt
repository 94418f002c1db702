/*
 * Eleven event types with byte codes 1 to 11 in declaration order, serialized through
 * BizorderEventTypeSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = BizorderEventTypeSerializer::class)
enum class BizorderEventType (
    override val code: Byte,
    override val description: String?
) : TypeEnum<Byte>{
    UPLOAD(1, "数据上传"),
    MODIFY(2, "数据修改"),
    RULE(3, "规则运行"),
    SPLIT(4, "明细拆分"),
    DISJOIN(5, "单据拆分"),
    ISSUE(6, "单据开票"),
    REVERSE(7, "单据红冲"),
    VOID(8, "单据作废"),
    ROLLBACK(9, "单据回滚"),
    ASSOCIATE(10, "单据关联"),
    /**
     * The trailing comma with no closing semicolon is valid because the enum body declares no
     * further members.
     */
    DISASSOCIATE(11, "单据解关联"),
}
