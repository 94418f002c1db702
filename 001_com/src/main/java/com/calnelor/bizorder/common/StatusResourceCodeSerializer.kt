/*
 * Gives ByteTypeEnumSerializer a toTypeEnum lookup, which throws IllegalStateException on
 * unmatched codes.
 */
package com.calnelor.bizorder.common

object StatusResourceCodeSerializer :ByteTypeEnumSerializer<StatusResourceCode>({ it.toTypeEnum()})
