/*
 * Defines four release options, coded 1 to 4, each with a Chinese description.
 */
package com.calnelor.bizorder.common

enum class ReleaseWay(
    override var code: Byte,
    override var description: String
) : TypeEnum<Byte> {
    RELEASE(1, "默认释放已开金额"),
    FROZEN(2, "冻结金额"),
    RELEASE_REL(3, "释放关系"),
    RELEASE_TO_BIZORDER(4, "释放回单据")
}
