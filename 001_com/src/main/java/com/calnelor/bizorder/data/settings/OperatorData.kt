/*
 * Describes an operator's settings for kotlinx.serialization: a required key, name and ordinal,
 * plus an optional description, strategies, operation types and deprecation flag.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.rules.OperationType
import com.calnelor.bizorder.common.rules.OperationTypeSerializer
import kotlinx.serialization.Serializable

/**
 * Each OperationType in the list is serialized through OperationTypeSerializer.
 */
@Serializable
data class OperatorData(var key: String,
                        var name: String,
                        var description: String? = null,
                        var strategies: List<StrategyData>? = null,
                        var operationTypes: List<@Serializable(OperationTypeSerializer::class)OperationType>? = null,
                        var deprecated: Boolean? = null,
                        var ordinal: Int,
)
