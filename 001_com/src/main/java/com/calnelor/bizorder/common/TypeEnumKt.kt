/*
 * Looks up enum constants by linearly scanning enumValues, comparing each code with == and
 * returning the first match.
 */
@file:JvmName("TypeEnumKt")

package com.calnelor.bizorder.common

inline fun <reified E,C:Any> C.toTypeEnum(): E
    where E:Enum<E>,E:TypeEnum<C>
    = enumValues<E>().firstOrNull(){ it.code == this } ?: throw IllegalStateException("No enum constant ${E::class.simpleName}(code = $this).")
/**
 * Returns null instead of throwing; for example, code 11 gives null for StatusResourceCode.
 */
inline fun <reified E,C:Any> C.toTypeEnumOrNull() : E?
    where E:Enum<E>,E:TypeEnum<C>
    = enumValues<E>().firstOrNull(){ it.code == this }
