/*
 * Pairs a string list with a map from keys to mutable string sets.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual

data class CommonResult(
    @Contextual var successResult: List<String>,
    @Contextual var failResult: MutableMap<String, MutableSet<String>>
)
