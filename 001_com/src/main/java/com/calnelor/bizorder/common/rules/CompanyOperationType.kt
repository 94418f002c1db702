/*
 * Byte-coded enum for binding or unbinding a platform company, serialized by its code.
 */
package com.calnelor.bizorder.common.rules

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

/**
 * 平台公司绑定/解绑
 */
@Serializable(with = CompanyOperationTypeSerializer::class)
enum class CompanyOperationType(override val code: Byte, override val description: String? = null): TypeEnum<Byte> {

    /**
     * Codes are 0 for unbind and 1 for bind.
     */
    UNBIND(0, "解绑"),
    BIND(1, "绑定");
}
