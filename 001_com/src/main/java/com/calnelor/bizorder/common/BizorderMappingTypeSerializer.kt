package com.calnelor.bizorder.common

/**
 * Serializer named by BizorderMappingType's annotation, a ByteTypeEnumSerializer given the
 * toTypeEnum reference.
 */
object BizorderMappingTypeSerializer : ByteTypeEnumSerializer<BizorderMappingType>(::toTypeEnum)
