package com.calnelor.bizorder.common

/**
 * Serializer named by BizorderType's annotation, a ByteTypeEnumSerializer given the toTypeEnum
 * reference.
 */
object BizorderTypeSerializer : ByteTypeEnumSerializer<BizorderType>(::toTypeEnum)
