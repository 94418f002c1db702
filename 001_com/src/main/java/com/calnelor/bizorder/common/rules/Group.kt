/*
 * A repeatable runtime class annotation giving a key, a name and an optional description.
 */
package com.calnelor.bizorder.common.rules

@Target(AnnotationTarget.CLASS)
@MustBeDocumented
@Repeatable
@Retention(AnnotationRetention.RUNTIME)
annotation class Group(val key: String, val name: String, val description: String = "")
