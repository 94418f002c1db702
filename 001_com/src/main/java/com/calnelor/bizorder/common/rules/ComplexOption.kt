/*
 * Runtime annotation that marks a field or property as a complex option, with key and group
 * prefixes and a handler class.
 */
package com.calnelor.bizorder.common.rules

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

/**
 * When nothing is set, the prefixes default to empty strings and the handler to
 * OptionHandler::class itself.
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ComplexOption(
    val keyPrefix: String = "",
    val groupPrefix: String = "",
    val handler: KClass<out OptionHandler> = OptionHandler::class
)
