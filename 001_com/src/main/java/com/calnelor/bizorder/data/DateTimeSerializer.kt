package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

/**
 * 模型日期时间序列化
 *
 */
@Serializer(forClass = LocalDateTime::class)
object DateTimeSerializer: KSerializer<LocalDateTime> by LocalDateTimeSerializer()
