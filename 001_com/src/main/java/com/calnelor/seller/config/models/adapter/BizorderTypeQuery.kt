/*
 * Mutable query holding optional tenant, schema, code, name and paging values; all default to null
 * except queryFieldsFlag, which defaults to false.
 */
package com.calnelor.seller.config.models.adapter

data class BizorderTypeQuery(
        var tenantId : String? = null,
        var bizorderSchemaId : String? = null,
        var queryFieldsFlag : Boolean? = false,
        var code : String? = null,
        var name : String? = null,
        var pageInfo : PageInfo? = null
);
