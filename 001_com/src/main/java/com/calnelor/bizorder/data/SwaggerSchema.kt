package com.calnelor.bizorder.data

/**
 * API documentation of a data class or of one of its properties: value is the title, description
 * the longer text.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SwaggerSchema(val value: String = "", val description: String = "")
