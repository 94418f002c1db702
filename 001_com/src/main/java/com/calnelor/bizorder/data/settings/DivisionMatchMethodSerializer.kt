/*
 * Gives ByteTypeEnumSerializer the lambda that turns a code into a DivisionMatchMethod through
 * toTypeEnum.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.ByteTypeEnumSerializer
import com.calnelor.bizorder.common.toTypeEnum

object DivisionMatchMethodSerializer : ByteTypeEnumSerializer<DivisionMatchMethod>({ it.toTypeEnum() })
