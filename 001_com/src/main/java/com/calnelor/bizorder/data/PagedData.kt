/*
 * Holds one page of a serializable list result with its paging counters, written as "total" and a
 * one-based "pageNo".
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * pageNumber defaults to pageIndex plus one, so pageIndex 0 gives pageNo 1, or null when pageIndex
 * is null; EncodeDefault writes it even at that default.
 */
@Serializable
data class PagedData<T>(
    @Contextual
    val data: List<T>,
    @SerialName("total")
    val totalCount: Int?,
    val pageIndex: Int?, //  以0为起始Index.
    val pageSize: Int?,
    @Deprecated(
        message = "Use pageIndex instead.",
        replaceWith = ReplaceWith("pageIndex"),
    )
    @SerialName("pageNo")
    @EncodeDefault(EncodeDefault.Mode.ALWAYS)
    val pageNumber: Int? = pageIndex?.plus(1), //  以1为起始Index.
)
