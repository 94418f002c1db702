/*
 * Gives ByteTypeEnumSerializer a toTypeEnum lookup, which throws on unmatched codes.
 */
package com.calnelor.bizorder.common

object TaxPreferentialSerializer :ByteTypeEnumSerializer<TaxPreferential>({ it.toTypeEnum()})
