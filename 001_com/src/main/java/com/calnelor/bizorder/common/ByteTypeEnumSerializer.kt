/*
 * Provides a reusable kotlinx.serialization serializer that writes any TypeEnum<Byte> as its byte
 * code and reads it back through a lookup function that each subclass object supplies. Encoding
 * needs only the value's code, while decoding depends entirely on that function, so what happens
 * to an unknown byte is decided by the subclass.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * toTypeEnum turns a decoded byte into a constant, and each enum serializer object here throws
 * when no constant matches.
 */
open class ByteTypeEnumSerializer<T : TypeEnum<Byte>>(private val toTypeEnum: (Byte) -> T) : KSerializer<T> {
    /**
     * A new primitive BYTE descriptor is built on every access, and it always has the same serial
     * name whichever enum uses this base.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            "com.calnelor.bizorder.common.ByteTypeEnumSerializer",
            PrimitiveKind.BYTE
        )

    /**
     * For example, ExportType.ALL is written as the byte 2.
     */
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeByte(value.code)
    override fun deserialize(decoder: Decoder): T = toTypeEnum(decoder.decodeByte())
}
