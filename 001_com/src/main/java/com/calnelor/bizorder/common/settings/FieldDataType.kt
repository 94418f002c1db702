/*
 * Lists the data types a field can hold, each with a fixed Byte code and label, serialized through
 * FieldDataTypeSerializer.
 */
package com.calnelor.bizorder.common.settings

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

@Serializable(with = FieldDataTypeSerializer::class)
enum class FieldDataType(override val code: Byte, override val description: String? = null) : TypeEnum<Byte> {
    /**
     * NOT_SET alone has code 0, and the real types follow from 1 to 11 without gaps.
     */
    NOT_SET(0, "未设置"),
    STRING(1, "字符串"),
    LONG_TEXT(2, "长文本"),
    LONG(3, "整数"),
    DECIMAL(4, "小数"),
    DATE(5, "日期"),
    DATETIME(6, "日期时间"),
    YEARMONTH(7, "年月"),
    BOOLEAN(8, "布尔"),
    ENUM(9, "枚举"),
    PROMPT(10, "提示"),
    JSON(11, "JSON")
    ;
}
