/*
 * Holds the code that serializers and lookups match against, plus an optional description.
 */
package com.calnelor.bizorder.common

interface TypeEnum<T>{
    val code:T
    val description:String?
}
