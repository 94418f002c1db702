/*
 * This is the serializer named by BizorderDetailStatus's annotation. It is built on
 * ByteTypeEnumSerializer with a toTypeEnum lambda.
 */
package com.calnelor.bizorder.common

object BizorderDetailStatusSerializer : ByteTypeEnumSerializer<BizorderDetailStatus>({ it.toTypeEnum() })
