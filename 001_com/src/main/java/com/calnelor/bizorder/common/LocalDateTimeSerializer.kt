/*
 * Converts LocalDateTime to and from a single string, formatting with defaultFormat() and parsing
 * with DefaultDateTimeFormatter; the two must agree on one pattern or written values fail to read
 * back.
 */
package com.calnelor.bizorder.common

import java.time.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LocalDateTimeSerializer : KSerializer<LocalDateTime> {

    /**
     * Declares a STRING primitive, so the encoding format sees a plain string, not a structure.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.calnelor.bizorder.common.LocalDateTimeSerializer",
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.defaultFormat())
    }

    override fun deserialize(decoder: Decoder): LocalDateTime {
        return LocalDateTime.parse(decoder.decodeString(), DefaultDateTimeFormatter)
    }
}
