/*
 * Supplies the Byte-coded serializer that the Sort enum names in its annotation.
 */
package com.calnelor.bizorder.common

object SortSerializer : ByteTypeEnumSerializer<Sort>(::toTypeEnum)
