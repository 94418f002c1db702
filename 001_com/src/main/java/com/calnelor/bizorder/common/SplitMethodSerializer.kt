/*
 * Supplies SplitMethod's Byte-coded serializer, named in its Serializable annotation.
 */
package com.calnelor.bizorder.common

object SplitMethodSerializer : ByteTypeEnumSerializer<SplitMethod>(::toTypeEnum)
