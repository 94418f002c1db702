package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

/**
 * Decimal 序列化
 *
 */
@Serializer(forClass = BigDecimal::class)
object DecimalSerializer: KSerializer<BigDecimal> by BigDecimalSerializer()
