/*
 * Generic reply envelope that puts a status code, message and trace id around a typed result.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel

@ApiModel("税件返回结果")
data class RestResponse<T>(
        var code:String?,
        var message:String?,
        var traceId:String?,
        var result:T?
    ) {
        /**
         * The no-argument constructor sets every field to null, so an instance can be built empty.
         */
        constructor():this(null,null,null,null){}
}
