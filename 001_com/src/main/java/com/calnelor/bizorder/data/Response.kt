/*
 * Holds a result of type T with a nullable status code and message.
 */
package com.calnelor.bizorder.data

class Response<T> {

    val OK = 1
    val Fail = 0

    var code: Int? = null
    var message: String? = null
    var result: T? = null
}
