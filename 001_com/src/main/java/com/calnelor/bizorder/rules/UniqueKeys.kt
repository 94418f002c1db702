package com.calnelor.bizorder.rules

/**
 * Function form of the uniqueKey property.
 */
fun Any.getUniqueKey(): String = uniqueKey
