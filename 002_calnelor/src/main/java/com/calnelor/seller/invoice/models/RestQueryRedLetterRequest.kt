/*
 * Describes a red-letter query by ids, invoice ids or external numbers, with paging and flags.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

@ApiModel("查询红字信息请求")
data class RestQueryRedLetterRequest(
    val ids: List<String>?,
    val invoiceIds: List<Long>?,
    val isDelete: Boolean?,
    val page: Int?,
    val size: Int?,

    val isContainDetails: Boolean?,
    //外部编号
    val redNotificationNos: List<String>?
){
    /**
     * Converts the Long ids to strings and asks for page 1 with size ids.size, so 3 ids fit on one
     * page.
     */
    constructor(ids:List<Long>,invoiceIds:List<Long>,isDelete:Boolean = false):
            this(ids.map {id -> id.toString()},invoiceIds,isDelete, 1, ids.size,false,listOf())
    /**
     * Uses the same paging, an empty invoice-id list, isDelete false and the given
     * isContainDetails.
     */
    constructor(ids:List<Long>,isContainDetails:Boolean):
            this(ids.map {id -> id.toString()},listOf(),false, 1, ids.size,isContainDetails,listOf())
    /**
     * Searches by external numbers only; the page size is their count.
     */
    constructor(redNotificationNos:List<String>):
            this(listOf(),listOf(),false, 1, redNotificationNos.size,false,redNotificationNos)

}
