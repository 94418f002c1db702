/*
 * Serializer object for CompanyOperationType that reuses the byte enum serializer.
 */
package com.calnelor.bizorder.common.rules

import com.calnelor.bizorder.common.ByteTypeEnumSerializer
import com.calnelor.bizorder.common.toTypeEnum

/**
 * Decoding resolves a byte through Byte::toTypeEnum.
 */
object CompanyOperationTypeSerializer: ByteTypeEnumSerializer<CompanyOperationType>(Byte::toTypeEnum)
