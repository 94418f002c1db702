/*
 * Serializer object for DeletionFlag built on the byte enum serializer.
 */
package com.calnelor.bizorder.common.rules

import com.calnelor.bizorder.common.ByteTypeEnumSerializer
import com.calnelor.bizorder.common.toTypeEnum

/**
 * Decoding resolves codes through Byte::toTypeEnum.
 */
object DeletionFlagSerializer: ByteTypeEnumSerializer<DeletionFlag>(Byte::toTypeEnum)
