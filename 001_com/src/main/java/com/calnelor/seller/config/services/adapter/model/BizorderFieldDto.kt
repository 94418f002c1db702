/*
 * Carries one field definition as a mutable value object; every property is nullable with a null
 * default, so an empty instance can be built and filled in later.
 */
package com.calnelor.seller.config.services.adapter.model

/**
 * Equality, hashCode and copy cover every listed property, so changing any of them after an
 * instance is put in a hash set or map changes its hash.
 */
data class BizorderFieldDto (
        var id: Long? = null,
        var tenantId: Long? = null,
        var bizorderSchemaId: Long? = null,
        var fieldType: Byte? = null,
        var fieldKey: String? = null,
        var name: String? = null,
        var description: String? = null,
        var queryMethod: Byte? = null,
        var dataType: Byte? = null,
        var dataOptions: String? = null,
        var dataLength: Int? = null,
        var dataPrecision: Int? = null,
        var dataScale: Int? = null,
        var predefined: Boolean? = null,
        var required: Boolean? = null,
        var editable: Boolean? = null,
        var visible: Boolean? = null,
        var mergeStrategyKey: String? = null,
        var mergeStrategyOptions: String? = null,
        var splitStrategyKey: String? = null,
        var splitStrategyOptions: String? = null,
        var disjoinStrategyKey: String? = null,
        var disjoinStrategyOptions: String? = null,
        var validatorKey: String? = null,
        var validatorOptions: String? = null,
        var memo: String? = null,
        var ordinal: Int? = null

)
