/*
 * Plugs kotlinx.serialization into Spring MVC as a converter for application/json and any +json
 * media type. Before any read or write, serializable rejects Any, String, Unit and raw maps or
 * collections. For other types it looks up a serializer and caches each one it finds per Type.
 * Read and write then handle the whole body as text in the message's charset, defaulting to UTF-8,
 * and wrap serialization errors in Spring's not-readable or not-writable exceptions.
 */
package com.calnelor.bizorder.settings.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.springframework.http.HttpInputMessage
import org.springframework.http.HttpOutputMessage
import org.springframework.http.MediaType
import org.springframework.http.converter.AbstractGenericHttpMessageConverter
import org.springframework.http.converter.HttpMessageNotReadableException
import org.springframework.http.converter.HttpMessageNotWritableException
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads and writes application/json with kotlinx.serialization, for the classes that have a
 * serializer (the @Serializable ones, their lists and maps); other types are left to the next
 * converter.
 */
open class KotlinSerializationJsonHttpMessageConverter(private val json: Json = Json) :
    AbstractGenericHttpMessageConverter<Any>(MediaType.APPLICATION_JSON, MediaType("application", "*+json")) {

    /**
     * Holds only successful lookups, so a type without a serializer is looked up again on each
     * call.
     */
    private val serializers = ConcurrentHashMap<Type, KSerializer<Any?>>()

    private fun serializerOf(type: Type): KSerializer<Any?>? =
        serializers[type] ?: try {
            @Suppress("UNCHECKED_CAST")
            (json.serializersModule.serializer(type) as KSerializer<Any?>).also { serializers[type] = it }
        } catch (e: Exception) {
            // Any failure while looking up a serializer counts as "no serializer", which makes
            // serializable answer false for that type.
            null
        }

    // a raw Map or Collection has no element serializer: it is left to the next converter
    private fun serializable(type: Type): Boolean =
        !(type is Class<*> && (type == Any::class.java || type == String::class.java || type == Unit::class.java ||
            Map::class.java.isAssignableFrom(type) || Collection::class.java.isAssignableFrom(type))) && serializerOf(type) != null

    override fun supports(clazz: Class<*>): Boolean = serializable(clazz)

    override fun canRead(type: Type, contextClass: Class<*>?, mediaType: MediaType?): Boolean =
        canRead(mediaType) && serializable(type)

    override fun canWrite(type: Type?, clazz: Class<*>, mediaType: MediaType?): Boolean =
        canWrite(mediaType) && serializable(type ?: clazz)

    override fun read(type: Type, contextClass: Class<*>?, inputMessage: HttpInputMessage): Any =
        decode(type, inputMessage)

    override fun readInternal(clazz: Class<*>, inputMessage: HttpInputMessage): Any = decode(clazz, inputMessage)

    private fun decode(type: Type, inputMessage: HttpInputMessage): Any {
        val text = inputMessage.body.readBytes().toString(charsetOf(inputMessage.headers.contentType))
        try {
            // When canRead has already passed for this type, its serializer is in the cache and
            // this lookup hits it.
            return json.decodeFromString(serializerOf(type)!!, text)!!
        } catch (e: SerializationException) {
            throw HttpMessageNotReadableException("Could not read JSON: ${e.message}", e, inputMessage)
        } catch (e: IllegalArgumentException) {
            throw HttpMessageNotReadableException("Could not read JSON: ${e.message}", e, inputMessage)
        }
    }

    override fun writeInternal(value: Any, type: Type?, outputMessage: HttpOutputMessage) {
        // The declared type is tried first, so a generic type such as List<Data> gets its element
        // serializer. If that type has none, the value's runtime class is used instead.
        val serializer = serializerOf(type ?: value.javaClass) ?: serializerOf(value.javaClass)!!
        try {
            val text = json.encodeToString(serializer, value)
            outputMessage.body.write(text.toByteArray(charsetOf(outputMessage.headers.contentType)))
        } catch (e: SerializationException) {
            throw HttpMessageNotWritableException("Could not write JSON: ${e.message}", e)
        }
    }

    /**
     * Example: a content type of application/json;charset=ISO-8859-1 yields ISO-8859-1, while no
     * charset or no content type at all yields UTF-8.
     */
    private fun charsetOf(mediaType: MediaType?) = mediaType?.charset ?: StandardCharsets.UTF_8
}
