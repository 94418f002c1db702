/*
 * Request that adds a red-letter record from a head and its details; skipTest defaults to false.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

@ApiModel("新增申请记录")
data class RestAddRedLetterRequest (
        var main: RestRedLetterHead?,
        var details: List<RestRedLetterDetail>?,
        var skipTest: Boolean? = false
)
