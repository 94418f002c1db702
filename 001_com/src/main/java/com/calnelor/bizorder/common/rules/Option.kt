/*
 * An annotation describing a configurable option: its name, default value, editor kind and editor,
 * ordinal, group, grid row and column, key and unique key. It also names a Filter class with
 * arguments. Unset numbers default to -1 or Int.MAX_VALUE.
 */
package com.calnelor.bizorder.common.rules

import kotlin.reflect.KClass

/**
 * It may sit on fields, on properties or on whole classes.
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.CLASS)
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class Option(val name: String = "",
                        val description: String = "",
                        val defaultValue: String = "",
                        val editorType: EditorType = EditorType.NOT_SET,
                        val editor: String = "",
                        val ordinal: Int = Int.MAX_VALUE,
                        val autoInit: Boolean = true,
                        val group: String = "",
                        val rowIndex:Int = -1,
                        val columnIndex:Int = -1,
                        val key: String = "",
                        val uniqueKey: String = "",
                        val filterArgs: Array<String> = [],
                        val filter: KClass<out Filter<*>> = Filter::class)
