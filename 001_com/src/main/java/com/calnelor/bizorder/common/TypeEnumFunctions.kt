package com.calnelor.bizorder.common

/**
 * Function form of C.toTypeEnum, for references such as ::toTypeEnum where a (C) -> E is expected.
 */
inline fun <reified E, C : Any> toTypeEnum(code: C): E
    where E : Enum<E>, E : TypeEnum<C> = code.toTypeEnum()
