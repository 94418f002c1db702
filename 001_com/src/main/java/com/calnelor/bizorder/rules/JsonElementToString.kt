/*
 * Exposes a JsonElement's toJson text as a function value, usable as a joinToString transform.
 */
package com.calnelor.bizorder.rules

import kotlinx.serialization.json.JsonElement

private object JsonElementToString : (JsonElement) -> CharSequence {
    override fun invoke(it: JsonElement): CharSequence {
        return it.toJson()
    }
}
