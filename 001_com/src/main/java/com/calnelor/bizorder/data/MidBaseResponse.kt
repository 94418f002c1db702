/*
 * Generic response envelope holding a code, a message and a typed result, all nullable.
 */
package com.calnelor.bizorder.data

class MidBaseResponse<T> {
    var code: String? = null
    var message: String? = null
    var result: T? = null

    constructor() {
    }

    constructor(code: String? , message: String? , result: T?) {
        this.code = code
        this.message = message
        this.result = result
    }

    companion object {
        /**
         * Builds an error response with a fixed error code and a null result.
         */
        fun buildError(message: String?): MidBaseResponse<Any> {
            return MidBaseResponse<Any>("TWTXZZ500",
                    message, null)
        }
    }

}
