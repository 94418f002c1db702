/*
 * Holds a serializable error payload made of a code string and an optional message.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.StatusCode
import kotlinx.serialization.Serializable

@Serializable
data class ErrorData(val code: String, val message: String?) {
    companion object {
        @JvmStatic
        fun valueOf(statusCode: StatusCode): ErrorData = ErrorData(code = statusCode.code, message = statusCode.description)
    }
}
