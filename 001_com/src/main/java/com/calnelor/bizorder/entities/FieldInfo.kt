/*
 * Defines an annotation, readable by reflection at runtime, that tags properties and fields with a
 * name, an ordinal, a data type, length, precision and scale, and flags for required, editable,
 * visible and hidden.
 */
package com.calnelor.bizorder.entities

import com.calnelor.bizorder.common.settings.FieldDataType

@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class FieldInfo(val name: String, val ordinal: Int, val dataType: FieldDataType = FieldDataType.NOT_SET, val length: Int = -1, val precision: Int = -1, val scale: Int = -1, val required: Boolean = false, val editable: Boolean = true, val visible: Boolean = true, val hidden: Boolean = false)
