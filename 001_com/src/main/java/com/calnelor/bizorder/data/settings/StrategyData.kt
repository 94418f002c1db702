/*
 * Holds one strategy setting as a kotlinx-serializable record, encoding operation types in both
 * the list and the map keys through OperationTypeSerializer.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.rules.OperationType
import com.calnelor.bizorder.common.rules.OperationTypeSerializer
import kotlinx.serialization.Serializable

/**
 * Decoding requires key, name and ordinal, which have no defaults, while every other field becomes
 * null when absent.
 */
@Serializable
data class StrategyData(
  var key: String,
  var name: String,
  var description: String? = null,
  var options: List<OptionData>? = null,
  var operationTypes: List<@Serializable(with = OperationTypeSerializer::class) OperationType>? = null,
  var compositeStrategies: Map<@Serializable(with = OperationTypeSerializer::class) OperationType, String>? = null,
  var groups: List<GroupData>? = null,
  var deprecated: Boolean? = null,
  var ordinal: Int,
)
