/*
 * Converts LocalDate to and from a single string: serialize formats with defaultFormat() and
 * deserialize parses with DefaultDateFormatter, so both must use the same pattern for values to
 * round-trip.
 */
package com.calnelor.bizorder.common

import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.calnelor.bizorder.common.LocalDateSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) {
        encoder.encodeString(value.defaultFormat())
    }

    override fun deserialize(decoder: Decoder): LocalDate {
        // LocalDate.parse throws DateTimeParseException when the decoded text does not match the
        // formatter.
        return LocalDate.parse(decoder.decodeString(), DefaultDateFormatter)
    }
}
