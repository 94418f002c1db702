/*
 * Annotation that attaches named candidate values to a field or property and keeps them readable
 * by reflection at runtime.
 */
package com.calnelor.bizorder.common.rules

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Repeatable
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Repeatable, so one property can carry several candidates; an omitted ordinal defaults to
 * Int.MAX_VALUE.
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
@Repeatable
@MustBeDocumented
annotation class Candidate(
    val name: String, val value: String, val ordinal: Int = Int.MAX_VALUE
)
