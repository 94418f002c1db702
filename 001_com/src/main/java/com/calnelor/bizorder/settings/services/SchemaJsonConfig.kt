/*
 * A kotlinx.serialization Json builder setting under which decoding skips unknown JSON keys
 * instead of failing.
 */
package com.calnelor.bizorder.settings.services

import kotlinx.serialization.json.JsonBuilder

internal val SchemaJsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
}
