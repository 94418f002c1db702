/*
 * Defines the comparison operators that a red-notification field condition can use. Each operator
 * pairs a lowercase code with a Chinese label, and its own getValue override returns that code
 * through ValueEnum.
 */
package com.calnelor.seller.invoice.models.redNotificationModel

import com.calnelor.seller.invoice.constant.enums.ValueEnum

enum class FieldQueryType(private val value: String, val description: String) : ValueEnum<String> {

    EQ("eq", "等于") {
        override fun getValue(): String = EQ.value
    },
    NE("ne", "不等于") {
        override fun getValue(): String = NE.value
    },
    GT("gt", "大于") {
        override fun getValue(): String = GT.value
    },
    GE("ge", "大于等于") {
        override fun getValue(): String = GE.value
    },
    LT("lt", "小于") {
        override fun getValue(): String = LT.value
    },
    LE("le", "小于等于") {
        override fun getValue(): String = LE.value
    },
    IN("in", "在某范围") {
        override fun getValue(): String = IN.value
    },
    /**
     * This code contains a space, unlike the single-token codes of the other entries.
     */
    NOT_IN("not in", "不在某范围内") {
        override fun getValue(): String = NOT_IN.value
    };


}
