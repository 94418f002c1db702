/*
 * Supplies the Byte-coded serializer for QueryBizorderStatus, built from toTypeEnum.
 */
package com.calnelor.bizorder.common

object QueryBizorderStatusSerializer : ByteTypeEnumSerializer<QueryBizorderStatus>(::toTypeEnum)
