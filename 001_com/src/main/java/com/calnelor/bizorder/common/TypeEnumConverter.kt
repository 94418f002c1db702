/*
 * Converts between a TypeEnum and its code; code-to-enum delegates to newInstance, which decides
 * unknown-code handling.
 */
package com.calnelor.bizorder.common

open class TypeEnumConverter<T,C>(private val newInstance:(C)->T) where T:TypeEnum<C>{
    fun convertTypeEnumToCode(typeEnum:T):C{
        return typeEnum.code
    }
    fun convertCodeToTypeEnum(code:C):T{
        return newInstance.invoke(code)
    }
}
