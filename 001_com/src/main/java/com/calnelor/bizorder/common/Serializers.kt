/*
 * Defines shared date patterns and defaultFormat extensions that render LocalDate and
 * LocalDateTime with them.
 */
package com.calnelor.bizorder.common

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter.ofPattern
import java.time.temporal.ChronoField

val DefaultDateFormatter = ofPattern("yyyyMMdd")
/**
 * The bracketed milliseconds are optional when parsing, yet formatting a LocalDateTime always
 * prints them.
 */
val DefaultDateTimeFormatter = ofPattern("yyyy-MM-dd HH:mm:ss[.SSS]")

private val DefaultDateTimeFormatterWithoutMilliseconds = ofPattern("yyyy-MM-dd HH:mm:ss")
fun LocalDate.defaultFormat(): String = this.format(DefaultDateFormatter)

// Milliseconds are only written when present
fun LocalDateTime.defaultFormat(): String {
    val seconds = this.get(ChronoField.MILLI_OF_SECOND)
    // So 10:05:30.250 prints with .250, but 10:05:30.000400 has zero milliseconds and prints no
    // fraction.
    return if (seconds > 0) this.format(DefaultDateTimeFormatter) else format(DefaultDateTimeFormatterWithoutMilliseconds)
}
