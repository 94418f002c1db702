/*
 * Writes a BigInteger as its base-10 string and parses it back, so values beyond Long range stay
 * exact.
 */
package com.calnelor.bizorder.common

import java.math.BigInteger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigIntegerSerializer : KSerializer<BigInteger> {
    override fun serialize(encoder: Encoder, value: BigInteger) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): BigInteger {
        // Non-numeric text makes the BigInteger constructor throw NumberFormatException.
        return BigInteger(decoder.decodeString())
    }

    /**
     * The descriptor is named after this object's qualified name and declares a STRING primitive,
     * matching the encode and decode calls.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(BigIntegerSerializer::class.qualifiedName!!, PrimitiveKind.STRING)
}
