/*
 * Supplies a String-coded serializer that maps text back to StatusCode constants.
 */
package com.calnelor.bizorder.common

object StatusCodeSerializer : StringTypeEnumSerializer<StatusCode>({
    when (it) {
        StatusCode.ERROR.code -> StatusCode.ERROR
        StatusCode.OK.code -> StatusCode.OK
        else -> StatusCode.valueOf(it)
    }})
