/*
 * Serializer that InvoicingMethod's annotation names, built from the Byte::toTypeEnum reference.
 */
package com.calnelor.bizorder.common

object InvoicingMethodSerializer : ByteTypeEnumSerializer<InvoicingMethod>(Byte::toTypeEnum)
