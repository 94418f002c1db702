/*
 * Holds a division id, a mutable parent link and an index that defaults to -1.
 */
package com.calnelor.bizorder.rules.settings

data class DivisionEntry(val id: Long,
                         var parent: DivisionEntry? = null,
                         var index: Int = -1)
