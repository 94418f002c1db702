/*
 * Writes any string-coded TypeEnum as a plain string primitive and reads it back by passing the
 * decoded string to the injected lookup. That lookup alone decides what happens to unknown
 * strings.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class StringTypeEnumSerializer<T>(private val toTypeEnum:(String) -> T):KSerializer<T> where T:TypeEnum<String>{
    /**
     * This getter builds a new descriptor on every access, and all subclasses share one fixed
     * serial name.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("com.calnelor.bizorder.common.StringTypeEnumSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(value.code)
    }

    override fun deserialize(decoder: Decoder): T {
        // With toTypeEnum as the lookup, a string matching no constant's code throws
        // IllegalStateException.
        return toTypeEnum.invoke(decoder.decodeString())
    }
}
