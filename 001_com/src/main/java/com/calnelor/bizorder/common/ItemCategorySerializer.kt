/*
 * Serializes ItemCategory by handing String::toTypeEnum to StringTypeEnumSerializer as its
 * converter.
 */
package com.calnelor.bizorder.common

object ItemCategorySerializer : StringTypeEnumSerializer<ItemCategory>(String::toTypeEnum)
