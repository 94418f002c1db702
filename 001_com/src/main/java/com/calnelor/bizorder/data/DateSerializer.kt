package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.LocalDateSerializer
import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

/**
 * 模型数据日期序列化
 *
 */
@Serializer(forClass = LocalDate::class)
object DateSerializer: KSerializer<LocalDate> by LocalDateSerializer()
