/*
 * Mutable record whose code, name and uniqueStrategyKey must be supplied; every other field
 * defaults to null.
 */
package com.calnelor.seller.config.models.adapter

data class BizorderTypeData(
        var id: Long? = null,
        var code: String,
        var name: String,
        var description: String? = null,
        var uniqueStrategyKey: String,
        var uniqueStrategyOptions: String? = null,
        var memo: String? = null,
        var createdBy: Long? = null
)
