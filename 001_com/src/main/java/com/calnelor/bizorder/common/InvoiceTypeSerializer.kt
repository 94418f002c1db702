/*
 * Serializer that InvoiceType's annotation names, built from the Byte::toTypeEnum reference.
 */
package com.calnelor.bizorder.common

object InvoiceTypeSerializer : ByteTypeEnumSerializer<InvoiceType>(Byte::toTypeEnum)
