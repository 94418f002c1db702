package com.calnelor.bizorder.data

/**
 * The list type of reply errors; Array.toIList builds one.
 */
typealias IList<T> = List<T>
