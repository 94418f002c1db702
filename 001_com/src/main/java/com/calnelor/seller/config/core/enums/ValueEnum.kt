package com.calnelor.seller.config.core.enums

import java.util.Optional

/**
 * An enum constant that carries a stored value (a code such as "plate" or 8). The helpers look a
 * constant up by that value or by its ordinal, which is how some values are stored.
 */
interface ValueEnum<T> {
    val value: T

    companion object {
        /** The constant of [clazz] whose value equals [value]; empty for null or an unknown value. */
        @JvmStatic
        fun <E, T> getEnumByValue(clazz: Class<E>, value: T?): Optional<E> where E : Enum<E>, E : ValueEnum<T> {
            if (value == null) {
                return Optional.empty()
            }
            return Optional.ofNullable(clazz.enumConstants.firstOrNull { it.value == value })
        }

        /** Whether some constant of [clazz] has the value [value]. */
        @JvmStatic
        fun <E, T> isValid(clazz: Class<E>, value: T?): Boolean where E : Enum<E>, E : ValueEnum<T> =
            getEnumByValue(clazz, value).isPresent

        /** The constant of [clazz] at [ordinal]; empty for null or an ordinal out of range. */
        @JvmStatic
        fun <E : Enum<E>> getEnumByOrdinal(clazz: Class<E>, ordinal: Int?): Optional<E> {
            val constants = clazz.enumConstants
            if (ordinal == null || ordinal < 0 || ordinal >= constants.size) {
                return Optional.empty()
            }
            return Optional.of(constants[ordinal])
        }

        /** The ordinal of the constant of [clazz] whose value is [value]; null when there is none. */
        @JvmStatic
        fun <E, T> getOrdinalByValue(clazz: Class<E>, value: T?): Int? where E : Enum<E>, E : ValueEnum<T> =
            getEnumByValue(clazz, value).map { it.ordinal }.orElse(null)
    }
}
