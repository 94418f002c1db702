/*
 * Serializes PricingMethod by its byte code, converting through Byte::toTypeEnum.
 */
package com.calnelor.bizorder.common

object PricingMethodSerializer : ByteTypeEnumSerializer<PricingMethod>(Byte::toTypeEnum)
