/*
 * Holds three nullable strings for one file, with value equality and copy() supplied by the Kotlin
 * data class.
 */
package com.calnelor.seller.invoice.client.invoicesharing.model

import io.swagger.annotations.ApiModel

@ApiModel("文件地址数据")
data class FileUrlData(
        val originalFileUrl: String?,
        val viewUrl: String?,
        val voucherControl: String?
)
