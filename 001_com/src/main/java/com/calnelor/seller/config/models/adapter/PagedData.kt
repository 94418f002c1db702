/*
 * Read-only page of results: a required item list, plus a nullable total count, page index and
 * page size.
 */
package com.calnelor.seller.config.models.adapter

data class PagedData<T>(

        val data               : List<T>,
        val totalCount         : Int?,
        val pageIndex          : Int?,
        val pageSize           : Int?)
