/*
 * Ties EditorType to ByteTypeEnumSerializer, passing a reference to toTypeEnum.
 */
package com.calnelor.bizorder.common.rules

import com.calnelor.bizorder.common.ByteTypeEnumSerializer
import com.calnelor.bizorder.common.toTypeEnum

object EditorTypeSerializer : ByteTypeEnumSerializer<EditorType>(::toTypeEnum){
}
