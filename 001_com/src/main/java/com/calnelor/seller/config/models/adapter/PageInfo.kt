/*
 * Mutable page index and page size pair; both are required non-null Ints with no defaults.
 */
package com.calnelor.seller.config.models.adapter

data class PageInfo(
        var pageIndex : Int,
        var pageSize : Int
) ;
