/*
 * Serializes ViewType through its byte code.
 */
package com.calnelor.bizorder.common

/**
 * Decoding goes through Byte::toTypeEnum.
 */
object ViewTypeSerializer: ByteTypeEnumSerializer<ViewType>(Byte::toTypeEnum)
