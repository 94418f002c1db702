/*
 * Generic envelope carrying a nullable status code, message and result payload.
 */
package com.calnelor.seller.config.util.usercenter

data class Response<T>(val code: String?, val message: String?, val result: T?)
