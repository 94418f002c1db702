/*
 * Serializes strings through a set of registered handlers, where the first handler returning a
 * non-null value replaces the output. Decoding reads the string back unchanged, so a replacement
 * is not reversed on read.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DefaultValueSerializer: KSerializer<String> {
    override fun deserialize(decoder: Decoder): String {
        return decoder.decodeString()
    }


    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("com.calnelor.bizorder.common.DefaultValueSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: String) {
        // 第一个返回非空结果的处理器决定输出值
        for(handler in handlers){
            val v = handler.handle(value)
            if(v != null) {
                encoder.encodeString(v)
                return
            }
        }

        // No handler replaced the value, so it is written as given.
        encoder.encodeString(value)
    }

    /**
     * Starts with MessageDefaultValueHandler already registered.
     */
    private val handlers = mutableSetOf<DefaultValueHandler>(MessageDefaultValueHandler)

    /**
     * Returns false if the handler is already in the set, which then keeps one entry.
     */
    fun registerHandler(handler:DefaultValueHandler):Boolean{
       return handlers.add(handler)
    }

    fun unregisterHandler(handler:DefaultValueHandler) = handlers.remove(handler)
}
