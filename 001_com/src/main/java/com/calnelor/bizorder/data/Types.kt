/*
 * Extension helpers that bridge JVM types to the multiplatform types the data classes use:
 * java.time values become kotlinx.datetime values, java.math decimals become bignum decimals, and
 * read-only collections are cast or copied to mutable ones.
 */
package com.calnelor.bizorder.data

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ionspin.kotlin.bignum.decimal.DecimalMode
import com.ionspin.kotlin.bignum.decimal.toBigDecimal
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toKotlinLocalDate
import kotlinx.datetime.toKotlinLocalDateTime

fun Long.toLongOrNull(): Long? = this

/**
 * Goes through toPlainString so no exponent reaches the parser, e.g. 1E+3 arrives as "1000", and
 * decimalMode then sets precision and rounding.
 */
fun java.math.BigDecimal.toBigDecimalOrNull(decimalMode: DecimalMode): BigDecimal? =
    toPlainString().toBigDecimal(null, decimalMode)

fun java.time.LocalDate.toKotlinLocalDateOrNull(): LocalDate? = this.toKotlinLocalDate()

fun java.time.LocalDateTime.toKotlinLocalDateTimeOrNull(): LocalDateTime? = this.toKotlinLocalDateTime()

// Returns the same instance, viewed as mutable
fun <T> List<T>.asMutableList(): MutableList<T> = this as MutableList<T>

fun <K, V> Map<K, V>.asMutableMap(): MutableMap<K, V> = this as MutableMap<K, V>

/**
 * Unlike the casts above, this copies the elements, so later edits never reach the array.
 */
fun <T> Array<T>.toIList(): MutableList<T> = this.toMutableList()
