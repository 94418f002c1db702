/*
 * Serializable pair of page index and page size for paging.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable

@Serializable
data class PageInfo(var pageIndex: Int,
                    var pageSize: Int)
