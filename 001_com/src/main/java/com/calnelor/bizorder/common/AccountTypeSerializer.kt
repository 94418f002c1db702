/*
 * This is the serializer that AccountType's annotation names. It is built on
 * ByteTypeEnumSerializer with a toTypeEnum lambda.
 */
package com.calnelor.bizorder.common

object AccountTypeSerializer : ByteTypeEnumSerializer<AccountType>({ it.toTypeEnum() })
