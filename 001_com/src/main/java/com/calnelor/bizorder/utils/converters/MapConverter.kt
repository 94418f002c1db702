/*
 * Converts a map of string keys and nullable string values to JSON text and back using
 * kotlinx.serialization. The private generic helpers look up serializers for the reified key and
 * value types in the default Json module and wrap them in a MapSerializer. The public methods only
 * fix those types to String and String?.
 */
package com.calnelor.bizorder.utils.converters

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.springframework.stereotype.Component

@Component
class MapConverter {

    fun convertStringMapToJson(map: Map<String, String>): String =
        convertMapToJson<String, String?>(map)

    fun convertJsonToStringMap(json: String?): Map<String, String?>? {
        // A null or empty input returns null rather than an empty map, so callers must handle
        // null. Any other text goes to decodeFromString, which throws on malformed JSON.
        return if (json.isNullOrEmpty()) null else convertJsonToMap<String, String?>(json)
    }

    /**
     * Both helpers are inline so that K and V can be reified, which lets serializer<K>() resolve
     * at each call site without passing serializers in.
     */
    private inline fun <reified K, reified V> convertMapToJson(map: Map<K, V>): String =
        Json.serializersModule.let { module ->
            module.serializer<K>().let { keySerializer ->
                module.serializer<V>().let { valueSerializer ->
                    MapSerializer(keySerializer, valueSerializer).let {
                        Json.encodeToString(it, map)
                    }
                }
            }
        }

    private inline fun <reified K, reified V> convertJsonToMap(json: String): Map<K, V> =
        Json.serializersModule.let { module ->
            module.serializer<K>().let { keySerializer ->
                module.serializer<V>().let { valueSerializer ->
                    MapSerializer(keySerializer, valueSerializer).let {
                        Json.decodeFromString(it, json)
                    }
                }
            }
        }

}
