package com.calnelor.bizorder.common

/**
 * Serializer named by BizorderSource's annotation, a ByteTypeEnumSerializer given the toTypeEnum
 * reference.
 */
object BizorderSourceSerializer: ByteTypeEnumSerializer<BizorderSource>(::toTypeEnum)
