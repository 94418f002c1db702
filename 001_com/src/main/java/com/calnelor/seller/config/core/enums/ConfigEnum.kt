/*
 * Find the TypeEnum constant whose code equals the receiver, scanning constants in declaration
 * order so the first match wins.
 */
package com.calnelor.seller.config.core.enums

inline fun <reified E, C: Any> C.toTypeEnum(): E where E: TypeEnum<C>, E: Enum<E> {
    return enumValues<E>().firstOrNull { it.code == this } ?: throw IllegalStateException("No enum constant ${E::class.simpleName}(code = $this).")
}

/**
 * Returns null where toTypeEnum would throw.
 */
inline fun <reified E, C: Any> C.toTypeEnumOrNull(): E? where E: TypeEnum<C>, E: Enum<E> {
    return enumValues<E>().firstOrNull { it.code == this }
}
