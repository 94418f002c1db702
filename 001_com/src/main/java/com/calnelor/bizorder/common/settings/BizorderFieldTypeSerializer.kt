/*
 * Serializer for BizorderFieldType, built on the shared Byte base with Byte::toTypeEnum passed in
 * for code lookup.
 */
package com.calnelor.bizorder.common.settings

import com.calnelor.bizorder.common.ByteTypeEnumSerializer
import com.calnelor.bizorder.common.toTypeEnum

object BizorderFieldTypeSerializer : ByteTypeEnumSerializer<BizorderFieldType>(Byte::toTypeEnum)
