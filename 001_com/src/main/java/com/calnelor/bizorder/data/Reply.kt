/*
 * Wraps a result in a serializable response with a status code, optional message and optional
 * error list. Companion factories build it: ok variants set StatusCode.OK, error variants set
 * StatusCode.ERROR with errors, or take a caller-chosen non-OK code and message.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.StatusCode
import com.calnelor.bizorder.common.StatusCodeSerializer

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 通用返回数据
 */
@Serializable
data class Reply<out T>(
    /**
     * 响应码
     */
    @Serializable(with = StatusCodeSerializer::class)
    val code: StatusCode,
    /**
     * 响应消息
     */
    val message: String? = null,
    /**
     * 响应结果
     */
    val result: T?,

    /**
     * 错误信息列表
     */
    @Contextual
    val errors: IList<ErrorData>? = null
  ){
    companion object {
        @JvmStatic
        fun <T> ok(message: String?, result: T?): Reply<T> = Reply(StatusCode.OK, message, result)

        @JvmStatic
        fun <T> ok(result: T?): Reply<T> = ok(null, result)

        @JvmStatic
        fun <T> error(result: T?, errors: List<ErrorData>): Reply<T> = Reply(StatusCode.ERROR, result = result, errors = errors)

        /**
         * The vararg form converts its array with toIList and delegates to the list-based error
         * factory.
         */
        @JvmStatic
        fun <T> error(result: T?, vararg errors: ErrorData): Reply<T> = error(result, errors.toIList())

        @JvmStatic
        fun <T> error(code: StatusCode, message: String?, result: T? = null) = Reply(code = code.apply {
            // Running inside apply checks the code before the Reply is built, so passing
            // StatusCode.OK throws IllegalArgumentException.
            require(code != StatusCode.OK) {
                "The code must not be StatusCode.OK."
            }
        }, message, result = result)
    }
}
