package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable

/**
 * 候选项实体
 */
@Serializable
data class CandidateData(
    var name: String,
    var value: String,
    var ordinal: Int
)
