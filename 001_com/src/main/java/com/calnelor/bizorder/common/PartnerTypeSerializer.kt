/*
 * Serializes PartnerType by its byte code, converting through Byte::toTypeEnum.
 */
package com.calnelor.bizorder.common

object PartnerTypeSerializer : ByteTypeEnumSerializer<PartnerType>(Byte::toTypeEnum)
