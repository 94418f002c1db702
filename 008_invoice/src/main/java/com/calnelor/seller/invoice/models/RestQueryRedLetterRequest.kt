/*
 * Query request for red-letter records, selected by ids, invoice ids or notification numbers, with
 * paging and a details flag. The secondary constructors fill every field, so callers pass only the
 * keys they have.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

/**
 * 查询红字信息请求对象
 */
@ApiModel(value = "查询红字信息请求")
data class RestQueryRedLetterRequest(
    /**
     * Id列表
     */
    val ids: List<String>?,

    /**
     * 发票id
     */
    val invoiceIds: List<Long>?,

    /**
     * 是否已删除
     */
    val isDelete: Boolean?,

    /**
     * 页码
     */
    val page: Int?,

    /**
     * 每页大小
     */
    val size: Int?,

    /**
     * 是否查询明细信息,true-是，false-否
     */
    val isContainDetails: Boolean?,
    val redNotificationNos: List<String>?
) {
    /**
     * Queries the given ids and invoice ids on page 1 with page size set to ids.size, so 3 ids
     * give size 3. An empty ids list gives size 0.
     */
    constructor(ids: List<Long>, invoiceIds: List<Long>, isDelete:Boolean = false) : this(
        ids.map { it.toString() },
        invoiceIds,
        isDelete,
        1,
        ids.size,
        false,
        emptyList()
    )

    /**
     * Queries by ids only, with no invoice filter and isDelete false. isContainDetails is passed
     * through unchanged.
     */
    constructor(ids: List<Long>, isContainDetails: Boolean) : this(
        ids.map { it.toString() },
        emptyList(),
        false,
        1,
        ids.size,
        isContainDetails,
        emptyList()
    )

    /**
     * Queries by notification numbers alone. The page size equals their count, so all of them fit
     * on page 1.
     */
    constructor(redNotificationNos: List<String>) : this(
        emptyList(),
        emptyList(),
        false,
        1,
        redNotificationNos.size,
        false,
        redNotificationNos
    )
}
