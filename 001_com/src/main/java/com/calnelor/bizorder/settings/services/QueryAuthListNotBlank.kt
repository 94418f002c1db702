/*
 * Predicate that is true for non-blank strings; a null argument throws NullPointerException.
 */
package com.calnelor.bizorder.settings.services

internal val QueryAuthListNotBlank: (String?) -> Boolean = { !it!!.isBlank() }
