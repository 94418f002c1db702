/*
 * Holds a login reply's numeric code, message text and string data.
 */
package com.calnelor.bizorder.settings.common

data class LoginResponse(
        var code: Int,
        var message: String,
        var data: String
)
