/*
 * This is the serializer named by BizorderEventType's annotation. It is built on
 * ByteTypeEnumSerializer with a toTypeEnum lambda.
 */
package com.calnelor.bizorder.common

object BizorderEventTypeSerializer : ByteTypeEnumSerializer<BizorderEventType>({ it.toTypeEnum() })
