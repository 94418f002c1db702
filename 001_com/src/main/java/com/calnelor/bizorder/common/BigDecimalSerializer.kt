/*
 * Writes a BigDecimal as a plain decimal string and parses it back, so the value travels as text
 * rather than as a floating-point number.
 */
package com.calnelor.bizorder.common

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class BigDecimalSerializer : KSerializer<BigDecimal> {
    override fun serialize(encoder: Encoder, value: BigDecimal) {
        // Stripping trailing zeros and avoiding exponent notation turns 12.500 into "12.5" and
        // 1E+3 into "1000", so the original scale is not kept across a round trip.
        encoder.encodeString(value.stripTrailingZeros().toPlainString())
    }

    override fun deserialize(decoder: Decoder): BigDecimal {
        // Text that is not a valid decimal makes this constructor throw NumberFormatException.
        return BigDecimal(decoder.decodeString())
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(BigDecimalSerializer::class.qualifiedName!!, PrimitiveKind.STRING)
}
