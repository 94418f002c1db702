package com.calnelor.bizorder.common

/**
 * Serializer named by BizorderStatus's annotation, a ByteTypeEnumSerializer given the toTypeEnum
 * reference.
 */
object BizorderStatusSerializer: ByteTypeEnumSerializer<BizorderStatus>(::toTypeEnum)
