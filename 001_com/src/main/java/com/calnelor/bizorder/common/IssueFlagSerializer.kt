/*
 * Serializer that IssueFlag's annotation names, built from the Byte::toTypeEnum reference.
 */
package com.calnelor.bizorder.common

object IssueFlagSerializer : ByteTypeEnumSerializer<IssueFlag>(Byte::toTypeEnum)
