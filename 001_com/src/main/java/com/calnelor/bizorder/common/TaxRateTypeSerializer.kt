/*
 * Gives ByteTypeEnumSerializer a toTypeEnum lookup, which throws on unmatched codes.
 */
package com.calnelor.bizorder.common

object TaxRateTypeSerializer :ByteTypeEnumSerializer<TaxRateType>({ it.toTypeEnum()})
